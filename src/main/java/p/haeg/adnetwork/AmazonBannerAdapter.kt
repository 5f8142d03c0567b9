/*
 * Builds the banner adapter for AdSdk.AMAZON: the superclass gets a request config made from the
 * passed params, and the init block loads the banner config before binding the ad view with a
 * banner callback config. bindAdView creates an AmazonAdLoader only when the ad context has in-app
 * bidding data; otherwise it sets adLoader to null. After each load, the view is searched by
 * reflection for a WebView, which is then attached to jsWrapperFlow.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.configuration.entities.adnetworks.amazon.AmazonBannerConfig
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class AmazonBannerAdapter(
    adNetworkParams: AdNetworkParams
) : AdNetworkAdapter(
    adNetworkParams = adNetworkParams,
    adConfig = AdConfig4(
        AdRequestConfig(
            appKey = adNetworkParams.appKey,
            placementKey = adNetworkParams.placementKey,
            sdk = AdSdk.AMAZON,
            adSdkVersion = m6.w_2.b,
            adFormat = AdFormat.BANNER,
            mediatorSdkName = adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.adUnitId,
            null
        )
    ),
    false
) {
    private lateinit var config: AmazonBannerConfig

    /**
     * loadConfig must come before bind and before anything else that reads the lateinit config,
     * because reading it while unassigned throws.
     */
    init {
        loadConfig()
        bind(
            adView = adNetworkParams.adView,
            mediatorExtraData = adNetworkParams.mediatorExtraData,
            interstitialCallbackConfig = null,
            bannerCallbackConfig = BannerCallbackConfig()
        )
    }

    override fun bindAdView(
        adView: Any?,
        mediatorExtraData: MediatorExtraData?
    ) {
        adLoader = getAdContext().inAppBidding?.let {
            AmazonAdLoader(
                inAppBidding = it,
                config = config,
                mediatorExtraData = mediatorExtraData,
                eventBus = getEventBus()
            )
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        val interval = config.details.md
        ReflectionUtils.invokeReflection(
            vr = ReflectionId.AMAZON_GAM_BANNER_MRAID_WEBVIEW,
            cls = WebView::class.java,
            adNetworkView = adNetworkView,
            mdValue = interval,
            callbacks = jsWrapperFlow::attachWebView
        )
    }

    private fun loadConfig() {
        // Hard cast: a null or differently typed result throws here, during construction.
        config = AdConfigRegistry.getInstance().getConfig(
            AdSdk.AMAZON,
            AdFormat.BANNER
        ) as AmazonBannerConfig
    }
}
