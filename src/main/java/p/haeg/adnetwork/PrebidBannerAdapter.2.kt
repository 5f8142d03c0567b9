/*
 * Adapts a Prebid banner to the base adapter with a BANNER request and no class names. The Prebid
 * banner feature config is loaded at construction and again on each refreshConfig. After the base
 * load handling, the loaded view is searched for an MRAID WebView using that config's details.
 * createMetaData wraps the view in PrebidInAppBidding and builds a PrebidAdView from it.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class PrebidBannerAdapter(adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter(
        adNetworkParams,
        AdNetworkConfig(
            AdRequestConfig(
                adNetworkParams.adType,
                adNetworkParams.eventBus,
                AdSdk.PREBID,
                emptyList(),
                AdFormat.BANNER,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.adUnitId,
                null
            )
        ),
        false
    ) {

    var bannerConfig: PrebidAdNetworkBannerConfig? = null

    init {
        // The config is loaded before the core loaders are set up.
        reload()
        setupCoreLoaders(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, SetupOptions())
    }

    override fun createMetaData(
        adView: Any?,
        mediatorExtraData: MediatorExtraData?
    ) {

        val method =
            PrebidInAppBidding(adView)

        // The cast throws if the extractor is null or not a PrebidMetaDataExtractor.
        val metaDataExtractor = adNetworkParams.metaDataExtractor as PrebidMetaDataExtractor

        this.adContentData = PrebidAdView(
            method, null, metaDataExtractor, mediatorExtraData, null, eventBus
        )
    }

    override fun refreshConfig() {
        reload()
    }

    fun reload() {
        // The cast throws if the registry returns null or a different config type.
        bannerConfig = AdConfigRegistry.getInstance()
            .getFeatureConfig(AdSdk.PREBID, AdFormat.BANNER) as PrebidAdNetworkBannerConfig
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The WebView search is skipped while the config or its network details are missing.
        bannerConfig?.adNetworksDetails?.let { details ->
            NetworkDecisionHelper.searchInView(
                ReflectionId.PREBID_BANNER_MRAID_WEBVIEW, WebView::class.java,
                adNetworkView,
                details.getMd(),
                searchResultHandler::handle
            )
        }
    }

}
