/*
 * Finds an ExoPlayer reachable from the ad's root object by polling with reflection, then reports
 * the player's mute state and duration. collectPlayerData checks the app context and the ExoPlayer
 * class first, then polls through AdLoader using the timings from the dynamic poller config. The
 * player it finds goes to observePlayback, which reports at once when the player is already
 * playing, or else attaches a Player.Listener that reports on STATE_READY. Each report mutes the
 * player as a side effect and records whether it was muted before.
 */
package p.haeg.adnetwork

import M6.S
import R6.n_2
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

open class PlayerAdapter2(
    private val playerConfig: ExoPlayerConfig?,
    playerParams: PlayerParams,
    private val additionalReflectionId: ReflectionId? = null
) : PlayerAdapter(playerParams), PlayerControl {

    override fun collectPlayerData(rootObject: Any?, callback: PlayerCallback) {
        // Every early return here ends without calling the callback.
        if (!AppContextProvider.isReady()) return
        if (!ClassAvailability.isClassAvailable("com.google.android.exoplayer2.ExoPlayer")) return
        if (rootObject != null) {
            // The poller may deliver null; observePlayback then does nothing.
            requestPlayerViaPoller(rootObject) { exoPlayer ->
                observePlayback(exoPlayer, callback)
            }
        }
    }

    private fun observePlayback(exoPlayer: ExoPlayer?, callback: PlayerCallback) {
        exoPlayer?.let { player ->
            if (player.isPlaying) {
                reportPlaybackState(player, callback) // Already playing, report state
            } else if (ClassAvailability.isClassAvailable("com.google.android.exoplayer2.Player")) {
                try {
                    // This code never removes the listener, so each later return to STATE_READY
                    // sends another report.
                    player.addListener(object : Player.Listener {
                        override fun onPlaybackStateChanged(state: Int) {
                            super.onPlaybackStateChanged(state)
                            if (state == Player.STATE_READY) {
                                reportPlaybackState(player, callback)
                            }
                        }
                    })
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
        }
    }

    private fun reportPlaybackState(
        player: ExoPlayer,
        callback: PlayerCallback
    ) {
        sendPlayerData(
            callback,
            muteAndCheckVolume(player),
            player.duration
        )
    }

    /**
     * Example: a volume of 0.7 is set to 0 and reported as UnMuted; a later report on the same
     * player then sees 0 and returns Muted.
     */
    private fun muteAndCheckVolume(player: ExoPlayer): PlaybackState {
        return if (player.volume == 0f) PlaybackState.Muted
        else {
            player.volume = 0f
            PlaybackState.UnMuted
        }
    }

    private fun sendPlayerData(callback: PlayerCallback, playbackState: PlaybackState, duration: Long) {
        // isPlaying is always true here, whatever the player's actual state.
        callback.onPlayerData(
            PlayerInfo(
                playbackState = playbackState,
                isPlaying = true,
                duration = duration
            )
        )
    }

    private fun requestPlayerViaPoller(
        rootObject: Any,
        callback: (ExoPlayer?) -> Unit
    ) {
        // Without poller details no polling starts, and the callback is never invoked.
        val dynamicPollerDetails = playerConfig?.getDynamicPollerDetails() ?: return
        AdLoader.instance.poll(
            params = DynamicPollerParams(
                initialDelay = dynamicPollerDetails.getInitialDelayMS(),
                duration = dynamicPollerDetails.timeoutMS,
                delayMultiplier = dynamicPollerDetails.getDelayMultiplier(),
                coroutineScope = getPlayerParams().getCoroutineScope(),
                coroutineDispatcher = S.a,
                coroutineContext = n_2.a,
                sharedPrefKeyForData = getPlayerParams().getSharedPrefKeyForStats(),
                sharedPrefKeyForTimer = getPlayerParams().getSharedPrefKeyForStats()
            ),
            action = {
                ReflectionUtils.findInstance(
                    additionalReflectionId ?: getPlayerParams().getReflectionId(),
                    ExoPlayer::class.java,
                    rootObject,
                    playerConfig.getExoplayerDetails().md
                )
            },
            callback = callback
        )
    }

    override fun release() {
        // Release delegates entirely to clear().
        clear()
    }
}
