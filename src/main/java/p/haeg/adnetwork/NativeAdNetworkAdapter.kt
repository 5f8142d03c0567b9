/*
 * Native-format adapter that keeps loader params given at construction or later through the
 * setter, returns the raw ad from its params, and creates no ad wrapper.
 */
package p.haeg.adnetwork

internal class NativeAdNetworkAdapter(
    override val adNetworkParams: AdNetworkParams,
    private var nativeAdNetworkDetails: NativeAdLoaderParams?
) : AdNetworkAdapter2() {

    override fun getNativeAdDetails(): NativeAdLoaderParams? = nativeAdNetworkDetails

    override fun setNativeAdNetworkDetails(details: NativeAdLoaderParams?) {
        nativeAdNetworkDetails = details
    }

    override fun getAdObject(): Any? = adNetworkParams.getAd()

    /**
     * Returns the same value as getNativeAdDetails.
     */
    override fun getNativeDetails(): NativeAdLoaderParams? = getNativeAdDetails()

    override fun createAdWrapper(): Nothing? = null

}
