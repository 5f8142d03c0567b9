/*
 * Mutes the video in a Bigo ad view and reports the earlier sound state to the player callback.
 * attachMediaView checks that the app context and the MediaView class are available. It then
 * locates the MediaView through findView and passes its VideoController through muteIfNeeded and
 * notifyPlaybackState.
 */
package p.haeg.adnetwork

import sg.bigo.ads.api.MediaView
import sg.bigo.ads.api.VideoController

internal class BigoVideoPlayerAdapter(
    playerParams: PlayerParams
) : PlayerAdapter(playerParams), PlayerControl {

    override fun attachMediaView(adNetworkView: Any?, playerCallback: PlayerCallback) {
        if (!isMediaViewAvailable(adNetworkView) || adNetworkView == null) {
            return
        }
        findView(MediaView::class.java, adNetworkView) { mediaView: MediaView? ->
            if (ClassAvailability.isClassAvailable("sg.bigo.ads.api.VideoController") && mediaView != null) {
                val videoController = mediaView.videoController
                if (videoController != null) applyMuteState(videoController, playerCallback)
            }
        }
    }

    private fun isMediaViewAvailable(adNetworkView: Any?): Boolean {
        if (!AppContextProvider.isAvailable()) {
            return false
        }
        if (!ClassAvailability.isClassAvailable("sg.bigo.ads.api.MediaView")) {
            return false
        }
        return true
    }

    private fun applyMuteState(videoController: VideoController, playerCallback: PlayerCallback) {
        notifyPlaybackState(playerCallback, muteIfNeeded(videoController))
    }

    /**
     * Returns the state before the call: an unmuted player is muted and reported as UnMuted, while
     * an already muted one is left alone and reported as Muted.
     */
    private fun muteIfNeeded(videoController: VideoController): PlaybackState {
        if (!videoController.isMuted) {
            videoController.mute(true)
            return PlaybackState.UnMuted
        }
        return PlaybackState.Muted
    }

    private fun notifyPlaybackState(
        playerCallback: PlayerCallback,
        state: PlaybackState
    ) {
        // imageOverlayAvailable is always reported as true by this adapter.
        playerCallback.onPlayerInfo(
            PlayerInfo(
                playbackState = state,
                imageOverlayAvailable = true
            )
        )
    }

    override fun play() {
        start()
    }

}
