// Stand-in for com.chartboost.sdk.impl.PlayerViewProvider, the Chartboost SDK's maker of player views.
package com.chartboost.sdk.impl;

import android.content.Context;

import androidx.media3.ui.PlayerView;

public interface PlayerViewProvider {
    PlayerView createPlayerView(Context context);
}
