package p.haeg.adnetwork

/**
 * Creates the ad network adapter, choosing the implementation by the params' mode flag.
 */
class AdNetworkModelFactory : AdNetworkFactory {
    override fun createAdapter(
        adNetworkParams: AdNetworkParams
    ): AdNetworkAdapter3 {
        // true selects MintegralBannerAdapter; false selects FallbackAdNetworkAdapter.
        val adTypeName = adNetworkParams.isExtendedMode
        return if (adTypeName) {
            MintegralBannerAdapter(adNetworkParams)
        } else {
            FallbackAdNetworkAdapter(
                adNetworkParams
            )
        }
    }
}
