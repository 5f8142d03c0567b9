/*
 * Adapter for PubMatic OpenWrap banners: it builds its AdConfig from the incoming params, attaches
 * the ad object when constructed and records the data extractor's info on adTracker. Attaching
 * creates an AdViewHolder from the view, mediator data and the params' data extractor. When an ad
 * loads, it looks for a POBWebView child of the loaded view group to track, and otherwise searches
 * the view by reflection.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.pubmatic.sdk.common.view.POBWebView

class PubmaticBannerAdapter(adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter(adNetworkParams, createAdConfig(adNetworkParams), false) {
    companion object {
        /**
         * Lives in the companion because the config is needed in the superclass constructor call,
         * before any instance exists.
         */
        fun createAdConfig(adNetworkParams: AdNetworkParams): AdConfig =
            AdConfig(
                AdRequestConfig(
                    adNetworkParams.adSdk(),
                    adNetworkParams.secondarySdk(),
                    AdSdk.OPEN_WRAP_DFP,
                    m6.w_2.b,
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.sdkVersionName,
                    null,
                ),
            )
    }

    init {
        // Runs after the superclass constructor, so the attach and tracker update see a fully
        // built base adapter.
        attachAdView(adNetworkParams.adObject(), adNetworkParams.mediatorExtraData, null, null)
        adTracker.update(adNetworkParams.dataExtractor()?.extractorInfo())
    }

    override fun onAdViewAttached(
        adView: Any?,
        mediatorExtraData: MediatorExtraData?,
    ) {
        // A missing view or mediator data, or a data extractor that is not an AdDataExtractor,
        // leaves adViewHolder unchanged.
        if (adView == null || mediatorExtraData == null) return
        val dataExtractor = adNetworkParams().dataExtractor() as? AdDataExtractor<*> ?: return
        adViewHolder =
            AdViewHolder(
                adView,
                null,
                AdFormat.BANNER,
                mediatorExtraData,
                dataExtractor,
                adNetworkSdk(),
            )
    }

    /**
     * Hands the first POBWebView field of the view to webViewTracker; nothing happens without a
     * view or the PubMatic class.
     */
    fun hookWebView(adNetworkView: Any?) {
        if (adNetworkView == null || !ClassAvailability.isClassAvailable("com.pubmatic.sdk.common.view.POBWebView")) {
            return
        }
        ReflectionUtils.withObject(
            POBWebView::class.java,
            adNetworkView,
            0,
        ) { webView ->
            webViewTracker.track(webView)
        }
    }

    /**
     * When the view is not a ViewGroup or holds no child named as a POBWebView that casts to
     * WebView, hookWebView searches it by reflection instead.
     */
    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        (adNetworkView as? ViewGroup)?.let { viewGroup ->
            (ZoomManager.getChildByName(viewGroup, "com.pubmatic.sdk.common.view.POBWebView") as? WebView)?.let {
                webViewTracker.track(it)
            } ?: hookWebView(adNetworkView)
        } ?: hookWebView(adNetworkView)
    }
}
