package p.haeg.adnetwork

/**
 * The events that EventBus carries; only those that the files in the build post or
 * subscribe to.
 */
enum class Event {
    ON_REVENUE_EXTRACTED,
    ON_AD_PLAYER_DATA_READY,
    ON_AD_BLOCKED,
}
