package p.haeg.adnetwork

/**
 * The events that EventBus carries; only those that the files in the build post.
 */
enum class Event {
    ON_REVENUE_EXTRACTED,
}
