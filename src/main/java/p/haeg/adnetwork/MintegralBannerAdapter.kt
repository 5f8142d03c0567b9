/*
 * Adapts Mintegral banner ads to the shared adapter base class. It supplies a request config at
 * construction and loads the format's registry config before preparing the view. Loaded ad data is
 * then exposed from the stored content object.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import m6.w_2
import org.json.JSONObject

class MintegralBannerAdapter(adNetworkParams: AdNetworkParams) : AdNetworkAdapter4(adNetworkParams, createConfig(adNetworkParams), true) {

    private lateinit var config: MintegralBannerConfig

    init {
        loadConfig()
        prepareAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    companion object {
        /**
         * This lives in the companion object because it is evaluated as a superclass constructor
         * argument, before the instance exists.
         */
        private fun createConfig(adNetworkParams: AdNetworkParams): AdConfig4 = AdConfig4(
            AdRequestConfig(
                adNetworkParams.adUnitId, adNetworkParams.placementId, AdSdk.MINTEGRAL, w_2.b,
                AdFormat.BANNER, adNetworkParams.mediatorExtraData.mediatorSdk, adNetworkParams.mediatorExtraData.sdkVersion, null
            )
        )
    }

    /**
     * The `data` argument is ignored. The loaded ad's context data is returned only when it is a
     * JSONObject, otherwise null.
     */
    override fun extractJsonData(data: Any): JSONObject? {
        loadedAd?.adType?.let {
            tracker?.trackAdType(it)
        }
        return loadedAd?.context?.data as? JSONObject
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
    }

    override fun getAdData(view: Any?, adContent: String?): Any? {
        return adState?.context?.data
    }
    fun loadConfig() {
        // The cast is unchecked, so a registry entry of another type throws ClassCastException.
        config = AdConfigRegistry.getInstance().getConfig(AdSdk.MINTEGRAL, AdFormat.BANNER) as MintegralBannerConfig
    }

    override fun loadAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // A null mediatorExtraData leaves loadedAd unchanged.
        mediatorExtraData?.let {
            ReflectionRunner.run {
                loadedAd = MintegralContentData(adView, it, config)
            }
        }
    }

    override fun dropView(adView: Any?): Nothing? {
        return null
    }
}
