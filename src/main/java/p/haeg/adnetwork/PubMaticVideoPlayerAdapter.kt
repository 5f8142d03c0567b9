/*
 * Finds a PubMatic video player view inside an ad view, makes sure it is muted, and reports its
 * playback state. A player that is already playing is muted at once. Otherwise a wrapper takes the
 * place of the player's listener: it forwards each event, and on start it mutes, reports and puts
 * the original listener back. Both paths end in toggleMute.
 */
package p.haeg.adnetwork

import com.pubmatic.sdk.video.player.POBVideoPlayer
import com.pubmatic.sdk.video.player.POBVideoPlayerView
import com.pubmatic.sdk.video.player.POBVideoPlayerView.POBVideoPlayerListener

class PubMaticVideoPlayerAdapter(
    playerParams: PlayerParams
) : PlayerAdapter(playerParams), PlayerControl {

    override fun registerPlayer(adView: Any?, callback: PlayerCallback) {
        // Nothing is registered without an app context, the PubMatic player class and a non-null
        // ad view.
        if(AppContextProvider.hasContext() && ClassAvailability.isClassAvailable("com.pubmatic.sdk.video.player.POBVideoPlayerView") && adView != null){
            findInstance(POBVideoPlayerView::class.java, adView) { playerView ->
                playerView?.let {
                    ReflectionRunner.execute {
                        // A player already PLAYING is muted immediately. Any other state waits for
                        // onStart through the wrapper.
                        if (playerView.playerState == POBVideoPlayer.VideoPlayerState.PLAYING) {
                            toggleMute(playerView, callback)
                        } else {
                            attachListener(playerView, callback)
                        }
                    }
                }
            }
        }
    }

    private fun attachListener(view: POBVideoPlayerView, adapterCallback: PlayerCallback) {
        // The current listener is looked up on the view by type with index 0, so the wrapper can
        // forward to it. It is null when the listener class is absent.
        val originalListener = if (ClassAvailability.isClassAvailable("com.pubmatic.sdk.video.player.POBVideoPlayerView\$POBVideoPlayerListener")) {
            NetworkDecisionHelper.findByType(
                POBVideoPlayerListener::class.java,
                view,
                0
            )
        } else null
        view.setListener(PubMaticPlayerListenerWrapper(originalListener, view, this, adapterCallback))
    }

    /**
     * Passes each callback unchanged to the listener it replaced, and drops them all when that
     * listener was null.
     */
    class PubMaticPlayerListenerWrapper(
        private val originalListener: POBVideoPlayerListener?,
        private val view: POBVideoPlayerView,
        private val adapter: PubMaticVideoPlayerAdapter,
        private val callback: PlayerCallback,
    ) :
        POBVideoPlayerListener {

        override fun onBufferUpdate(updateValue: Int) {
            originalListener?.onBufferUpdate(updateValue)
        }

        override fun onClick() {
            originalListener?.onClick()
        }

        override fun onCompletion() {
            originalListener?.onCompletion()
        }

        override fun onFailure(errorCode: Int, errorMessage: String) {
            originalListener?.onFailure(errorCode, errorMessage)
        }

        override fun onMute(isMute: Boolean) {
            originalListener?.onMute(isMute)
        }

        override fun onPause() {
            originalListener?.onPause()
        }

        override fun onProgressUpdate(progress: Int) {
            originalListener?.onProgressUpdate(progress)
        }

        override fun onReadyToPlay(videoPlayerView: POBVideoPlayerView) {
            originalListener?.onReadyToPlay(videoPlayerView)
        }

        override fun onResume() {
            originalListener?.onResume()
        }

        override fun onStart() {
            originalListener?.onStart()
            // Muting happens before the original listener is restored. If there was no original,
            // the wrapper stays in place and runs toggleMute on every start.
            adapter.toggleMute(view, callback)
            // Restore the player's original listener once playback has started
            originalListener?.let {
                view.setListener(originalListener)
            }
        }
    }

    private fun toggleMute(
        view: POBVideoPlayerView,
        callback: PlayerCallback
    ) {
        // Example: an unmuted player is muted and reported as UnMuted, the state it was found in.
        // An already muted player is left alone and reported as Muted.
        val playbackState = if (!view.isMute) {
            view.mute()
            PlaybackState.UnMuted
        } else {
            PlaybackState.Muted
        }
        reportPlaybackState(callback, playbackState, view.mediaDuration)
    }

    private fun reportPlaybackState(
        callback: PlayerCallback,
        playbackState: PlaybackState,
        duration: Long
    ) {
        // The second PlayerInfo argument is always true here, and the duration is the view's
        // mediaDuration.
        callback.onPlayerInfo(
            PlayerInfo(
                playbackState,
                true,
                duration
            )
        )
    }

    override fun release() {
        releasePlayer()
    }
}
