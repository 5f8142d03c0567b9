/*
 * Adapts a BidMachine banner to the shared adapter base. It builds a view-request banner AdConfig4
 * and fetches the BidMachine banner network config from the registry, both at construction and
 * after reset. When a view is attached, it wraps that view together with the config. When the ad
 * loads, it searches the view for a WebView by reflection id and binds it.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Wrapper class for BidMachine Banner Ad.
 */
class BidMachineBannerAd(adNetworkParams: AdNetworkParams) : AdNetworkAdapter(
    adNetworkParams = adNetworkParams,
    adConfig = createBannerAd(adNetworkParams),
    isReportResponseFields = false
) {

    /**
     * createBannerAd is evaluated as a superclass constructor argument, before the instance
     * exists, so it has to live outside instance scope.
     */
    companion object {
        /**
         * Creates an ad configuration for a banner ad using the ad request configuration.
         *
         * @param adNetworkParams Parameters for the ad network, including the ad request configuration.
         * @return A configured `AdConfig` instance for the banner ad.
         */
        fun createBannerAd(adNetworkParams: AdNetworkParams): AdConfig4 =
            AdConfig4(
                adRequestConfig = AdRequestConfig(
                    adNetworkParams.adRequestId,
                    adNetworkParams.adUnitId,
                    AdSdk.BID_MACHINE,
                    AdRequestTypes.RequestKind.VIEW,
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.mediatorAdUnitId,
                    null
                )
            )
    }
    /**
     * Stays null when the registry holds no config, or when the config is not an AdNetworkConfig3.
     * In that case attach leaves no wrapper and the WebView search gets no details.
     */
    private var bidMachineAd: AdNetworkConfig3? = null

    /**
     * Runs after the superclass constructor, so the config is loaded before any override can use
     * it.
     */
    init {
        loadBidMachineAd()

        super.setAdNetworkData(
            adapterInstance = adNetworkParams.ad,
            mediatorExtraData = adNetworkParams.mediatorExtraData,
            hasSodarParsedData = null,
            reportingKeyMediatorNetworkName = null
        )
    }

    override fun reset() {
        super.reset()
        // Fetched again after the base reset, so the current registry entry replaces the one
        // captured at construction.
        loadBidMachineAd()
    }

    override fun attachAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // When either argument is missing, the existing mediatedAdWrapper is left untouched.
        if (adView == null || mediatorExtraData == null) return

        // A missing BidMachine config sets the wrapper to null instead of keeping the old one.
        mediatedAdWrapper = bidMachineAd?.let {
            MediatedAdWrapper2(
                sdkAdView = adView,
                mediationAdView = null,
                adFormat = AdFormat.BANNER,
                mediatorExtraData = mediatorExtraData,
                adWrapper = BidMachineAdWrapper(AdFormat.BANNER, it),
                adNetworkViewClass = getAdNetworkViewClass()
            )
        }
    }

    private fun loadBidMachineAd() {
        bidMachineAd = (AdConfigRegistry.getInstance().getAdNetworkConfig(
            adSdk = AdSdk.BID_MACHINE,
            adFormat = AdFormat.BANNER
        ) as? AdNetworkConfig3)
    }

    /**
     * Binds the given WebView instance.
     *
     * @param bmWebView The WebView instance that needs to be bound.
     */
    private fun bindWebView(bmWebView: WebView) {
        webViewBinder.bind(bmWebView)
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The base handling runs first. Then the loaded view is searched using the config's
        // metadata, and bindWebView is passed in as the callback that receives the WebView it
        // finds.
        ReflectionUtils.findByReflectionId(
            ReflectionId.BID_MACHINE_BANNER_WV,
            WebView::class.java,
            adNetworkView,
            bidMachineAd?.getWvDetails()?.getMd(),
            this::bindWebView
        )
    }
}
