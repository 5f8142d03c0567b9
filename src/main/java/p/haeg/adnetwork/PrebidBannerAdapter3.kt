/*
 * Adapts Prebid banner ads to the base adapter, with a fixed request config built from the
 * constructor params and player-config lookups handed to one PrebidPlayerConfigProvider.
 * Construction sets up ad state and sends the ad identifier to the state reporter. On load, the
 * WebView is taken from the ad context and given to the superclass. When the player config has
 * network details, a reflection lookup runs on that WebView, and its results go to jsWrapperFlow.
 * Destroying the ad refreshes the helper, and bidding ads wrap the context's in-app bidding data
 * in a PrebidAdView.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import app.callbacks.CallbackConsumer
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Collects pending MibeFen ad-failure reports and sends them as one request. Events stay stored
 * until a send succeeds.
 */
class PrebidBannerAdapter3(adNetworkParams: AdNetworkParams) : BaseAdNetworkAdapter(
    adNetworkParams,
    AdConfig4(
        AdRequestConfig(
            adNetworkParams.adInstance,
            adNetworkParams.adUnitId,
            AdSdk.PREBID,
            m6.w_2.b,
            AdFormat.BANNER,
            io.bidmachine.rendering.model.b_2.f(adNetworkParams, "adNetworkParams.mediatorExtraData.mediatorSdk"),
            adNetworkParams.mediatorExtraData.placementId,
            null
        )
    ),
    false
), PlayerConfigProvider {

    /**
     * One helper instance serves getPlayerConfig, resolvePlayerConfig and refreshBids, so all
     * three read from the same provider built from the constructor params.
     */
    private val prebidHelper = PrebidPlayerConfigProvider(adNetworkParams)

    init {
        // Runs in init, so ad state exists before any load or destroy callback reaches this
        // adapter.
        setupAdState(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
        // metaDataExtractor is nullable, so a missing extractor passes a null identifier instead
        // of skipping the call.
        adStateReporter.trackAdOpen(adNetworkParams.metaDataExtractor?.adIdentifier)
    }

    override fun onAdViewReady(adNetworkView: Any?) {
        // no-op
    }

    override fun onAdDestroyed() {
        super.onAdDestroyed()
        // The superclass teardown runs first, and the helper refresh comes after it.
        refreshBids()
    }

    /**
     * DO_NOT_WAIT is returned unconditionally, whatever the ad state.
     */
    override fun getVerificationStatus(): VerificationStatus = VerificationStatus.DO_NOT_WAIT

    override fun onAdLoaded(adNetworkView: Any?) {
        // The adNetworkView argument is ignored, and the view handed to the superclass and to the
        // lookup is whatever AdViewExtractor finds in adContext.
        val webView = AdViewExtractor.extract(adContext)
        super.onAdLoaded(webView)
        // The lookup is skipped when adNetworksDetails is null, and its vastMD is passed as the
        // lookup data with a consumer that feeds jsWrapperFlow.
        getPlayerConfig().adNetworksDetails?.let {
            NetworkDecisionHelper.lookup(
                ReflectionId.PREBID_GAM_BANNER_VAST_WEBVIEW,
                WebView::class.java,
                webView,
                it.vastMD,
                CallbackConsumer(
                    jsWrapperFlow,
                    0
                )
            )
        }
    }

    override fun getPlayerConfig(): AdNetworkConfig4 {
        return prebidHelper.playerConfigParams()
    }

    override fun resolvePlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner,
    ): RefPlayerConfigBase? {
        return prebidHelper.playerConfig(adDataType, playerConfigOwner)
    }

    override fun createBiddingAd(adNetworkView: Any?, mediatorExtraData: MediatorExtraData?) {
        // When inAppBidding is null, adAdapterState becomes null. The unchecked cast throws
        // ClassCastException if metaDataExtractor is not a PrebidMetaDataExtractor.
        adAdapterState = adContext.inAppBidding?.let {
            PrebidAdView(it, null, adContext.metaDataExtractor as PrebidMetaDataExtractor, mediatorExtraData, AdType.NATIVE_BANNER_AD, tracker())
        }
    }

    override fun onActivityChanged(activity: Activity?) {
        // no reference to activity
    }

    /**
     * Public, so the helper can be refreshed outside onAdDestroyed as well.
     */
    fun refreshBids() {
        prebidHelper.refresh()
    }
}
