/*
 * Snapshot of a player's starting state and mute result; duration and URL default to -1 and null.
 */
package p.haeg.adnetwork

data class PlayerInfo(
    val initialPlaybackState: PlaybackState,
    val wasAbleToMute: Boolean,
    val duration: Long = -1L,
    val videoUrl: String? = null,
)
