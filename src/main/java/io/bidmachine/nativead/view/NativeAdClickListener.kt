/*
 * One click listener class serves two roles on a NativeVideoView, chosen by type: 0 marks the view
 * active and refreshes its UI, and any other value toggles mute. isMuted records the mute state,
 * and the player volume follows it whenever a player exists.
 */
package io.bidmachine.nativead.view

import android.view.View

class NativeAdClickListener(val owner: NativeVideoView, val type: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                owner.isActive = true
                owner.updateUi()
            }
            else -> {
                // Nothing changes unless the owner allows toggling; unmuting sets volume 1.0 and
                // muting sets 0.0.
                if (owner.canToggleVolume()) {
                    if (owner.isMuted) {
                        if (owner.mediaPlayer != null) owner.mediaPlayer?.setVolume(
                            1.0f,
                            1.0f
                        )
                        owner.isMuted = false
                    } else {
                        if (owner.mediaPlayer != null) owner.mediaPlayer?.setVolume(
                            0.0f,
                            0.0f
                        )
                        owner.isMuted = true
                    }
                    owner.refreshControls()
                }
            }
        }
    }

}
