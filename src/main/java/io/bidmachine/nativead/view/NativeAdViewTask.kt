/*
 * A Runnable whose type picks one of four actions on a NativeVideoView: 0 handles playback
 * completion, 1 resets state, 2 checks progress and cancels the timer when asked, and any other
 * value refreshes the UI. It reads and writes the owner's timer and flags directly.
 */
package io.bidmachine.nativead.view

import io.bidmachine.core.CoreLogger
import io.bidmachine.iab.vast.VastEvent
import io.bidmachine.nativead.NativeAdImpl

class NativeAdViewTask(val owner: NativeVideoView, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                try {
                    // All completion steps share one try block, so any exception, including a
                    // failed cast of listener to NativeAdImpl, is logged and the remaining steps
                    // are skipped.
                    owner.isActive = false
                    owner.resetState()
                    owner.updateState(1)
                    if (owner.timer != null) {
                        owner.timer!!.cancel()
                    }
                    owner.timer = null
                    owner.isFinished = true
                    owner.isPlaying = false
                    val listener = owner.listener
                    if (listener != null) (listener as NativeAdImpl).vastTracker?.track(VastEvent.complete)
                } catch (e: java.lang.Exception) {
                    CoreLogger.logException(e)
                }
            }
            1 -> owner.resetState()
            2 -> {
                owner.checkProgress()
                if (owner.shouldStopTimer) {
                    owner.timer?.cancel()
                    owner.timer = null
                }
            }
            else -> owner.updateUi()
        }
    }

}
