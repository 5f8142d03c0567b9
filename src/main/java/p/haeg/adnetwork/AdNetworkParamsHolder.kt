/*
 * Wraps the given ad network params as an adapter whose data is the ad object, with no
 * placeholder, and builds its config through a banner factory.
 */
package p.haeg.adnetwork

class AdNetworkParamsHolder(override val adNetworkParams: AdNetworkParams) : AdNetworkAdapter2() {

    override fun getPlaceholder() = null

    override fun getData(): Any? {
        adNetworkParams.mediatorExtraData.extras
        return adNetworkParams.adObject
    }

    override fun createAdConfig(): AdapterResult {
        return BannerAdNetworkFactory().create(adNetworkParams)
    }
}
