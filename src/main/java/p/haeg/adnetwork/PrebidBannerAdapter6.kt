/*
 * Adapts in-app bidding banners, configured with no mediation ids, VAST data and an uncacheable
 * player. The constructor builds a BannerRenderer and initialises the adapter. prepareAd wraps the
 * view in a PrebidAdView whose extractor is the params' ad context, and onAdViewReady posts the
 * player-data-ready event once until release re-arms it.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.atomic.AtomicBoolean

internal class PrebidBannerAdapter6(adNetworkParams: AdNetworkParams) : BaseAdNetworkAdapter(
    adNetworkParams,
    AdConfig4(
        AdRequestConfig(
            eventBus = adNetworkParams.eventBus,
            coroutineScope = adNetworkParams.coroutineScope,
            adNetwork = AdSdk.PREBID,
            mediationRefIds = emptyList(),
            adFormat = AdFormat.BANNER,
            mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
            adUnitId = adNetworkParams.adConfig.adUnitId,
            playerConfig = PlayerAdapterParams(
                params = PlayerParams(
                    adNetwork = AdSdk.PREBID,
                    adFormat = AdFormat.BANNER,
                    adDataType = AdDataType.VAST,
                    coroutineScope = adNetworkParams.coroutineScope,
                    cacheMode = ReflectionId.UNCACHEABLE
                )
            )
        )
    ),
    false
){

    /**
     * Guards the ready event so it is posted at most once between releases.
     */
    private val readyFired = AtomicBoolean(false)

      /**
       * Created in init and released and cleared in release; it is not handed to the PrebidAdView.
       */
      private var bannerRenderer: BannerRenderer? = null

    init {
        bannerRenderer = BannerRenderer(
            eventBus = getEventBus(),
            params = PlayerParams(
                adNetwork = AdSdk.PREBID,
                adFormat = AdFormat.BANNER,
                adDataType = AdDataType.VAST,
                coroutineScope = adNetworkParams.coroutineScope,
                cacheMode = ReflectionId.UNCACHEABLE,
            )
        )
        initAdapter(adNetworkParams.adObject, adNetworkParams.adConfig, null)
    }

    override fun prepareAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // The ad context must be a PrebidMetaDataExtractor, because the hard cast throws
        // otherwise.
        adViewHolder = PrebidAdView(
            inAppBidding = PrebidInAppBidding(adView),
            bannerRenderer = null,
            adMetaDataExtractor = getAdNetworkParams().adContext as PrebidMetaDataExtractor,
            mediatorExtraData = mediatorExtraData,
            adType = AdType.NATIVE_BANNER_AD,
            eventBus = getEventBus()
        )
    }

    override fun getVerificationStatus() = VerificationStatus.DO_NOT_WAIT

    override fun onAdViewReady(view: Any?) {
        if (readyFired.get()) return
        readyFired.set(true)

        // The view itself is the event payload.
        getAdNetworkParams().eventBus.post(
            Event.ON_AD_PLAYER_DATA_READY,
            view
        )
    }

    /**
     * The superclass is released first, then the renderer; resetting the flag lets a reused
     * adapter post the ready event again.
     */
    override fun release() {
        super.release()
        bannerRenderer?.release()
        bannerRenderer = null
        readyFired.set(false)
    }

}
