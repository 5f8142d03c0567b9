/*
 * Adapts BidMachine interstitials. It builds the request config with two VAST activity class names
 * and player hooks, and attaches to the ad view at construction. It then wraps the loaded ad
 * together with its extractor, and announces player data once an activity is presented. The
 * request is built in the companion because it feeds the superclass constructor before the
 * instance exists.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class BidMachineInterstitialNetwork(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(
        adNetworkParams = adNetworkParams,
        adContext = Companion.createAdRequest(adNetworkParams),
        shouldTrackCustomEvents = false
    ) {

    init {
        attachInternal(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null)
    }

    companion object {
        fun createAdRequest(adNetworkParams: AdNetworkParams): AdConfig4 {
            return AdConfig4(
                adRequestConfig = AdRequestConfig(
                    adNetworkParams.getPlacementId(),
                    coroutineScope = adNetworkParams.getCoroutineScope(),
                    adSdk = AdSdk.BID_MACHINE,
                    classNames = listOf(
                        "com.explorestack.iab.vast.activity.VastActivity",
                        "io.bidmachine.iab.vast.activity.VastActivity"
                    ),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediatorSdk = adNetworkParams.getMediatorExtraData().mediatorSdk,
                    placementData = adNetworkParams.getMediatorExtraData().placement,
                    systemHooksParams = createPlayerParams(adNetworkParams)
                )
            )
        }

        /**
         * Builds the VAST player hooks. Poller params come from the BidMachine interstitial config
         * only if that config is a PlayerPollerAdapter with a poller config; otherwise
         * dynamicPollerParams is null. The poller is given Main as its launch dispatcher, while
         * the player launches on Default and uses Main for its flow.
         */
        fun createPlayerParams(adNetworkParams: AdNetworkParams): AdLoaderConfig {
            val playerPollerConfig = (AdConfigRegistry.getInstance().getConfig(
                AdSdk.BID_MACHINE,
                AdFormat.INTERSTITIAL
            ) as? PlayerPollerAdapter)?.getPlayerPollerConfig()?.let {
                DynamicPollerParams(
                    delay = it.getInitialDelayMS(),
                    timeout = it.getTimeoutMS(),
                    increaseBy = it.getDelayMultiplier(),
                    scope = adNetworkParams.getCoroutineScope(),
                    launchDispatcher = Dispatchers.Main,
                    sharedPrefsName = "javaClassBm_Shared_Pref_key",
                    sharedPrefsKey = "javaClass"
                )
            }

            return AdLoaderConfig(
                PlayerParams(
                    adSdk = AdSdk.BID_MACHINE,
                    adFormat = AdFormat.INTERSTITIAL,
                    data = AdDataType.VAST,
                    scope = adNetworkParams.getCoroutineScope(),
                    healthyPlayerObjectId = ReflectionId.BID_MACHINE_INTERSTITIAL_MEDIA_PLAYER,
                    launchDispatcher = Dispatchers.Default,
                    flowDispatcher = Dispatchers.Main,
                    null,
                    actionByPlayerType = PlayerConfigOwner.AD,
                    dynamicPollerParams = playerPollerConfig,
                )
            )
        }
    }


    /**
     * Wraps the ad only when the ad, the mediator data and an AdDataExtractor ad context are all
     * present. In any other case mediatedAd keeps its previous value.
     */
    override fun createAdObject(ad: Any?, mediatorExtraData: MediatorExtraData?) {
        if (ad != null && mediatorExtraData != null) {
            (getAdDataHolder().getAdContext() as? AdDataExtractor<Any>)?.let {
                mediatedAd = MediatedAdWrapper2(
                    adObject = ad,
                    classNames = getAdConfig()?.getRequestConfig()?.getClassNames(),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediatorExtraData = mediatorExtraData,
                    extractor = it,
                    eventBus = eventBus
                )
            }
        }
    }

    /**
     * The player-data event is posted after the base handling, so subscribers receive the activity
     * only after the superclass has processed it.
     */
    override fun onActivityPresented(activity: Activity?) {
        super.onActivityPresented(activity)
        eventBus.post(Event.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun show(adView: Any?) {
        processAdView(adView)
    }
}
