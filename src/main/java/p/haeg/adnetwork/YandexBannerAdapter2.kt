/*
 * Builds the banner adapter for AdSdk.YANDEX: the superclass receives the request config from
 * createAdConfig, and the init block loads the optional banner config and then binds the ad view
 * with no callback configs. bindAdView builds a YandexAdLoader from the view, the mediator data,
 * the ad context's metadata extractor and the event bus. It leaves adLoader unchanged when the
 * view or the mediator data is null. Each refresh reloads the config, and each load searches the
 * loaded view for a WebView and attaches it to jsWrapperFlow.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.AdMetaDataExtractor

internal class YandexBannerAdapter2(
    adNetworkParams: AdNetworkParams
) : AdNetworkAdapter(adNetworkParams, createAdConfig(adNetworkParams), false) {

    /**
     * Nullable and assigned through a safe cast, so a missing or differently typed config leaves
     * it null, and onAdLoaded then passes a null md value instead of failing.
     */
    private var bannerConfig: AdNetworkConfigWrapper? = null

    init {
        loadConfig()
        bind(
            adView = adNetworkParams.adView,
            mediatorExtraData = adNetworkParams.mediatorExtraData,
            interstitialCallbackConfig = null,
            bannerCallbackConfig = null
        )
    }

    private fun onWebViewReady(webView: WebView) {
        jsWrapperFlow.attachWebView(webView)
    }

    override fun bindAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView == null || mediatorExtraData == null) return

        val format = AdFormat.BANNER
        val extractor = getAdContext().metaDataExtractor as AdMetaDataExtractor<Any>
        val eventBus = getEventBus()

        adLoader = YandexAdLoader(adView,
            null,
            format,
            mediatorExtraData,
            extractor,
            eventBus,
        )

    }

    override fun refresh() {
        super.refresh()

        loadConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        val wv = ReflectionId.YANDEX_BANNER_WV
        val cls = WebView::class.java
        val md = bannerConfig?.networkDetails?.md

        ReflectionUtils.invokeReflection(
            wv,
            cls,
            adNetworkView,
            md,
            this::onWebViewReady
        )
    }

    private fun loadConfig() {
        bannerConfig = AdConfigRegistry.getInstance().getConfig(
            AdSdk.YANDEX,
            AdFormat.BANNER
        ) as? AdNetworkConfigWrapper
    }


    companion object {
        fun createAdConfig(adNetworkParams: AdNetworkParams): AdConfig4 = AdConfig4(
            AdRequestConfig(
                appKey = adNetworkParams.appKey,
                placementKey = adNetworkParams.placementKey,
                sdk = AdSdk.YANDEX,
                adSdkVersion = m6.w_2.b,
                adFormat = AdFormat.BANNER,
                mediatorSdkName = adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.adUnitId,
                null
            )
        )

    }



}
