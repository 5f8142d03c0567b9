/*
 * Inflates cb_player_view without a parent and casts its root to PlayerView, so any other root
 * type makes the cast throw.
 */
package com.chartboost.sdk.impl

import android.content.Context
import android.view.LayoutInflater
import androidx.media3.ui.PlayerView
import com.chartboost.sdk.R

internal class PlayerViewFactory: PlayerViewProvider {
    override fun createPlayerView(context: Context): PlayerView {
        return LayoutInflater.from(context).inflate(R.layout.cb_player_view, null) as PlayerView
    }
}
