package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk

class AdNetworkResolver(override val adNetworkParams: AdNetworkParams) : AdNetworkAdapter<Void?>() {

    /**
     * Get the ad instance.
     */
    override fun resolveAdNetwork(): Any? {
        // Only MAX ads are resolved further; others are returned unchanged.
        return when (adNetworkParams.mediationInfo().adSdk()) {
            AdSdk.MAX -> resolveMaxNetwork()
            else -> adNetworkParams.ad()
        }
    }

    /**
     * Create the network model.
     *
     * @return The network model.
     */
    override fun createNetworkModel(): AdNetworkModel {
        return AdNetworkFactory().create(adNetworkParams)
    }

    /**
     * Get the default result.
     *
     * @return The default result.
     */
    override fun defaultResult(): Void? = null

    private fun resolveMaxNetwork(): Any? {
        // Stores the resolved ad, so later ad() calls return it too.
        adNetworkParams.updateAd(AdMobRequestFactory.resolveAd(adNetworkParams.ad()))
        return adNetworkParams.ad()
    }
}
