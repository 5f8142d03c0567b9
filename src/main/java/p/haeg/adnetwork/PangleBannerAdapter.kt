/*
 * Adapts a Pangle banner: the companion builds the request config with a Pangle banner player
 * adapter, and the instance loads the Pangle banner config from the registry before initialising
 * the ad view, reloading it on every reset. Binding creates a banner ad state only while that
 * config is present. prepareBanner looks for the banner's WebView, first by searching the banner
 * view and then by reflection, and reports the result, even null, to the WebView listener. After a
 * load, native video content posts player-data-ready on the event bus.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import org.json.JSONObject

class PangleBannerAdapter(adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter4(
        adNetworkParams = adNetworkParams,
        adConfig = createAdConfig(adNetworkParams),
        allowVideoDetection = true
    ) {

    private var pangleConfig: PangleBannerConfig? = null

    init {
        loadConfig()
        initAdView(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun bindAd(
        adView: Any?,
        mediatorExtraData: MediatorExtraData?
    ) {
        mediatorExtraData ?: return
        // The config only gates creation here; a missing config leaves adAdapterState null, and
        // adView is not used.
        adAdapterState = pangleConfig?.let {
            BannerAdNetwork(
                mediatorExtraData,
                AdType.NATIVE_BANNER_AD,
                AdFormat.BANNER,
                PangleBannerMetaDataExtractor(adData.source),
                null,
                eventBus
            )
        }
    }

    override fun reset() {
        super.reset()
        loadConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        if (isNativeVideoAd()) {
            eventBus.post(Event.ON_AD_PLAYER_DATA_READY, adNetworkView)
        }
    }

    private fun isNativeVideoAd(): Boolean {
        return adAdapterState?.contentType == AdType.UNIFIED_NATIVE_AD_WITH_VIDEO
    }

    private fun loadConfig() {
        // The non-nullable cast throws when the registry returns null or another config type, so
        // reset and construction fail in that case.
        pangleConfig = AdConfigRegistry.getInstance().getConfig(
            AdSdk.PANGLE,
            AdFormat.BANNER
        ) as PangleBannerConfig
    }

    override fun getJsonData(data: Any): JSONObject? {
        // Each call records the content type with the tracker before returning the extractor data,
        // so repeated calls track repeatedly.
        adAdapterState?.contentType?.let {
            adTracker?.track(it)
        }
        return adAdapterState?.adContext?.getData() as? JSONObject
    }

    override fun release(adNetworkView: Any?) = null

    override fun prepareBanner(
        adNetworkView: Any?,
        adContent: String?
    ): Any? {
        adNetworkView ?: return null

        // When the Pangle banner class is not on the classpath the view is returned without any
        // WebView lookup, so the PAGBannerAd cast below is never reached.
        if (!ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
            return adNetworkView
        }

        val bannerAd = adNetworkView as? PAGBannerAd
        var webView: WebView? = null

        if (bannerAd != null) {
            webView = bannerAd.bannerView.findWebView()
            // Reflection is only the fallback when the view search finds nothing; it uses the
            // config's jsonMD, which is null without a config.
            if (webView == null) {
                webView = FieldReflector.reflectField(
                    ReflectionId.PANGLE_JSON_BANNER_WEBVIEW,
                    WebView::class.java,
                    bannerAd.bannerView,
                    pangleConfig?.adNetworkDetails?.jsonMD
                ) as WebView?
            }
        }
        // Called even when the view is not a PAGBannerAd or no WebView was found, in which case
        // the listener receives null.
        webViewListener.onWebViewFound(webView)
        return adNetworkView
    }


    companion object {
        private fun createAdConfig(adNetworkParams: AdNetworkParams): AdConfig4 {
            return AdConfig4(
                AdRequestConfig(
                    adNetworkParams.adUnitId,
                    adNetworkParams.adId,
                    AdSdk.PANGLE,
                    emptyList(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.version,
                    createPlayerConfig(adNetworkParams),
                )
            )
        }

        private fun createPlayerConfig(adNetworkParams: AdNetworkParams): PangleBannerPlayerAdapter {
            return PangleBannerPlayerAdapter(
                PlayerParams(
                    AdSdk.PANGLE,
                    AdFormat.BANNER,
                    AdDataType.JSON,
                    adNetworkParams.adId,
                    ReflectionId.PANGLE_JSON_BANNER_CUSTOM_VIDEO_PLAYER,
                    M6.S.a,
                    R6.n_2.a,
                    null,
                    PlayerConfigOwner.AD
                )
            )
        }
    }
}
