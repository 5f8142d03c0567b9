package p.haeg.adnetwork

/**
 * Whether an ad's video player was found muted or had to be muted (PlayerInfo.initialPlaybackState).
 */
enum class PlaybackState {
    Muted,
    UnMuted,
}
