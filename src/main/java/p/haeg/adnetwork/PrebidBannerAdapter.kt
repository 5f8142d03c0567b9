/*
 * Prebid banner adapter that hands player configuration, and also its network config, to a
 * PrebidPlayerConfigProvider. Construction initializes the base with the view and details and
 * seeds the metadata tracker from the extractor. For in-app bidding, the bidding data is wrapped
 * in a PrebidAdView whose extractor supplies the JSON data. The creative's WebView is found in the
 * view tree, or by reflection when the tree has none.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class PrebidBannerAdapter(
    adNetworkParams: AdNetworkParams
) : AdNetworkAdapter4(
    adNetworkParams,
    AdConfig4(
        AdRequestConfig(
            adNetworkParams.networkType(),
            adNetworkParams.adType(),
            AdSdk.PREBID,
            m6.w_2.b,
            AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.adDetails().cacheId(),
            null
        )
    ), false
), PlayerConfigProvider {

    /**
     * Kotlin runs property initializers and init blocks in source order, so this is assigned
     * before the init block below calls initialize, and config() reads it.
     */
    private val playerConfigProvider = PrebidPlayerConfigProvider(adNetworkParams)

    override fun playerConfig(adDataType: AdDataType, playerConfigOwner: PlayerConfigOwner): RefPlayerConfigBase? =
        playerConfigProvider.playerConfig(adDataType, playerConfigOwner)

    init {
        initialize(adNetworkParams.adView(), adNetworkParams.adDetails(), null)
        metaDataTracker.update(adNetworkParams.extractor()?.metaData())
    }

    override fun reset() {
        // The base state is reset first, then the player config is fetched again.
        super.reset()
        refreshPlayerConfig()
    }

    override fun prepareInAppBidding(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // This stays null when the params carry no in-app bidding data; the cast requires the
        // extractor to be a BaseAdNetworkAd.
        inAppBiddingAd = params().inAppBidding()?.let {
            PrebidAdView(
                it,
                null,
                params().extractor() as BaseAdNetworkAd,
                mediatorExtraData,
                AdType.NATIVE_BANNER_AD,
                eventBus()
            )
        }
    }

    override fun jsonData(data: Any): JSONObject? {
        // The data argument is ignored; the result comes from the in-app bidding ad's extractor,
        // and only a JSONObject is passed on.
        return when (val content = inAppBiddingAd.extractor()?.data) {
            is JSONObject -> content
            else -> null
        }
    }

    override fun processAdView(view: Any?, adContent: String?): Any? {
        val webView: WebView? = WebViewUtils.findWebView(view as? ViewGroup)

        webView?.let { validWebView ->
            webViewHolder.attach(validWebView)
        } ?: run {
            // No WebView in the view tree: look it up by reflection instead
            config().adNetworksDetails()?.let { configAdNetwork ->
                ReflectionUtils.lookup(
                    ReflectionId.PREBID_GAM_BANNER_JSON_WEBVIEW,
                    WebView::class.java,
                    ReflectionTarget.from(params()),
                    configAdNetwork.jsonMD
                ) { validWebView ->
                    webViewHolder.attach(validWebView)
                }
            }
        }
        // The view is returned unchanged; the WebView is only attached to the holder.
        return view
    }

    /**
     * This adapter never extracts a separate ad view.
     */
    override fun extractAdView(view: Any?): Any? {
        return null
    }

    override fun config(): AdNetworkConfig4 {
        return playerConfigProvider.playerConfigParams()
    }

    fun refreshPlayerConfig() {
        playerConfigProvider.refresh()
    }
}
