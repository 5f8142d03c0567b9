/*
 * Builds an Amazon banner adapter whose request config is fixed to the Amazon SDK and the banner
 * format. It then loads its banner config from the registry and starts banner tracking on the
 * given ad view, and createBannerTracker hands that config to the BannerTracker.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AmazonBannerAdapter2(adNetworkParams: AdNetworkParams) : AdNetworkAdapter(
    adNetworkParams, AdConfig4(
        AdRequestConfig(
            adNetworkParams.placementId, adNetworkParams.adUnitId, AdSdk.AMAZON,
            m6.w_2.b, AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.adapterVersion,
            null
        )
    ), false
) {

    private lateinit var config: AmazonBannerConfig

    init {
        // Must run before anything reads config, a lateinit that throws if it is read while unset,
        // as createBannerTracker does.
        loadBannerConfig()
        initBannerTracking(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null,
            BannerTrackingOptions()
        )
    }

    override fun createBannerTracker(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        bannerTracker = BannerTracker(
            mediatorExtraData,
            adNetworkAdapter.adObject, eventBus, adNetworkAdapter.coroutineScope, config
        )
    }

    private fun loadBannerConfig() {
        // Hard cast: a missing or differently typed registry entry throws here, during
        // construction.
        config = AdConfigRegistry.instance.getConfig(
            AdSdk.AMAZON,
            AdFormat.BANNER
        ) as AmazonBannerConfig
    }

}
