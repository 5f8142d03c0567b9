/*
 * Feeds the stored params to the base loader: the ad from the params serves as the ad unit data, a
 * RewardedVastAdFactory builds the loader, and there is no fallback object.
 */
package p.haeg.adnetwork

class ParamsAdNetwork(
    private val params: AdNetworkParams,
) : BaseAdLoader() {

    override fun getAdUnitData(): Any? {
        params.getMediatorExtraData().getMediatorSdk()
        return params.getAd()
    }

    override fun getParams(): AdNetworkParams {
        return params
    }

    override fun createLoader(): AdInfoHolder {
        return RewardedVastAdFactory().createAd(getParams())
    }

    override fun getFallbackObject(): Any? {
        return null
    }
}
