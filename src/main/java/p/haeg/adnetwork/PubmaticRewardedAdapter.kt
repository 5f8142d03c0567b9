/*
 * Adapts rewarded ads under the OPEN_WRAP_DFP network, naming a full-screen activity class as the
 * mediation ref id and using a VAST video player adapter. The config is built before the
 * superclass runs, and init then tags the tracker with the ad context's id. prepareAd builds an
 * AdViewHolder only when the view, the mediator data and an extractor context are all present.
 * Activity readiness posts the player-data-ready event with the activity as payload.
 */
package p.haeg.adnetwork

import M6.S
import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class PubmaticRewardedAdapter(adNetworkParams: AdNetworkParams) : BaseAdNetworkAdapter(
    adNetworkParams,
    createAdConfig(adNetworkParams),
    false
) {

    init {
        initAdapter(adNetworkParams.adObject, adNetworkParams.adConfig, null)
        adTracker.setAdIdentifier(adNetworkParams.adContext?.id)
    }

    override fun prepareAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // If either argument is null, or the context is not an extractor, adViewHolder is left
        // unchanged.
        if (adView != null && mediatorExtraData != null) {
            getAdNetworkParams().adContext?.apply {
                if (this is AdDataExtractor<*>) {
                    adViewHolder = AdViewHolder(
                        adView = adView,
                        adTags = getAdConfig()?.requestConfig?.adTags,
                        adFormat = AdFormat.REWARDED,
                        mediatorExtraData = mediatorExtraData,
                        adMetaDataExtractor = this,
                        eventBus = getEventBus()
                    )
                }
            }
        }
    }

    override fun onAdViewReady(view: Any?) {
        // Only hands the view on; the ready event is posted from onActivityReady instead.
        handleAdView(view)
    }

    override fun onActivityReady(activity: Activity?) {
        super.onActivityReady(activity)
        getEventBus().post(Event.ON_AD_PLAYER_DATA_READY, activity)
    }

    /**
     * These builders sit in the companion because they run as superclass constructor arguments,
     * before any instance exists.
     */
    companion object {

        private fun createAdConfig(adNetworkParams: AdNetworkParams): AdConfig4 {
            val requestConfig = AdRequestConfig(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.coroutineScope,
                adNetwork = AdSdk.OPEN_WRAP_DFP,
                mediationRefIds = listOf("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"),
                adFormat = AdFormat.REWARDED,
                mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.adConfig.adUnitId,
                playerConfig = createPlayerConfig(adNetworkParams),
            )
            return AdConfig4(requestConfig)
        }

        private fun createPlayerConfig(adNetworkParams: AdNetworkParams): PubMaticVideoPlayerAdapter {
            // The positional values after cacheMode are passed exactly as written, and the owner
            // is set to AD.
            return PubMaticVideoPlayerAdapter(
                params = PlayerParams(
                    adNetwork = AdSdk.OPEN_WRAP_DFP,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.VAST,
                    coroutineScope = adNetworkParams.coroutineScope,
                    cacheMode = ReflectionId.UNCACHEABLE,
                    S.a,
                    R6.n_2.a,
                    null,
                    PlayerConfigOwner.AD
                )
            )
        }

    }
}
