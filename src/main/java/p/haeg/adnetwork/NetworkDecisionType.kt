package p.haeg.adnetwork

/**
 * The reflection decision kinds that PrebidMediationRefIdParams holds.
 */
enum class NetworkDecisionType {
    UNCACHEABLE,
}
