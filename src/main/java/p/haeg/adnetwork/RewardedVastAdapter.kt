/*
 * Adapts a rewarded VAST ad served through the BID_MACHINE SDK. The companion builds the ad
 * configuration before the base adapter is constructed, and init then passes the supplied view and
 * mediator data to prepareAd. Player preparation wraps the view in a MediatedAdWrapper2 that is
 * handed the adapter's event bus. Activity readiness is also posted on that bus. Dynamic polling
 * is added to the player configuration only when the registered network config provides poller
 * details.
 */
package p.haeg.adnetwork

import K0.e
import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

/**
 * The configuration comes from a companion function because it must exist as a superclass
 * constructor argument, before any instance member can run.
 */
class RewardedVastAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(
        adNetworkParams,
        buildRewardedAdData(adNetworkParams),
        false
    ) {

    init {
        prepareAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun prepareRewardedPlayer(
        adView: Any?,
        mediatorExtraData: MediatorExtraData?
    ) {
        // A null view, null extra data, or an extractor that is not an AdDataExtractor all return
        // silently and leave mediatedAdWrapper as it was.
        adView ?: return
        mediatorExtraData ?: return
        val adDataExtractor = adComponents().dataExtractor() as? AdDataExtractor<*> ?: return
        // The wrapper receives the same bus returned by eventBus() that onActivityReady posts to.
        // containerClassList is null when adConfig() or its requestConfig() is null.
        mediatedAdWrapper = MediatedAdWrapper2(
            viewAd = adView,
            containerClassList = adConfig()?.requestConfig()?.containerClassList(),
            adFormat = AdFormat.REWARDED,
            mediatorExtraData = mediatorExtraData,
            adDataExtractor = adDataExtractor,
            internalEventBus = eventBus()
        )
    }

    override fun onActivityReady(activity: Activity?) {
        // The base handling runs first, and only then is ON_AD_PLAYER_DATA_READY posted with the
        // activity, which may be null.
        super.onActivityReady(activity)
        eventBus().post(Event.ON_AD_PLAYER_DATA_READY, activity)
    }

    /**
     * Delegates to onViewAvailable and does not call super.onViewReady.
     */
    override fun onViewReady(view: Any?) {
        onViewAvailable(view)
    }

    companion object {
        /**
         * Called in the superclass constructor arguments. The activity whitelist names the VAST
         * activity under two package names, and the loader config comes from buildPlayerConfig.
         */
        fun buildRewardedAdData(adNetworkParams: AdNetworkParams): AdConfig4 {
            return AdConfig4(
                AdRequestConfig(
                    mediatedRequestProcessor = adNetworkParams.mediatedRequestProcessor,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adSdkName = AdSdk.BID_MACHINE,
                    activityWhiteList = e.w(
                        "com.explorestack.iab.vast.activity.VastActivity",
                        "io.bidmachine.iab.vast.activity.VastActivity"
                    ),
                    adFormat = AdFormat.REWARDED,
                    bidMachineDefinition = adNetworkParams.mediatorExtraData.mediatorSdk,
                    mediatorCommonConfo = adNetworkParams.mediatorExtraData.mediatorConfig,
                    adLoaderConfig = buildPlayerConfig(adNetworkParams)
                )
            )
        }


        /**
         * If the registered BID_MACHINE rewarded config is not a PlayerPollerAdapter, or it has no
         * poller details, dynamicPollerParams stays null and the player params are still built.
         */
        fun buildPlayerConfig(adNetworkParams: AdNetworkParams): AdLoaderConfig {

            val pollerAdapter =
                AdConfigRegistry.getInstance().getAdNetworkConfig(AdSdk.BID_MACHINE, AdFormat.REWARDED) as? PlayerPollerAdapter
            val pollerDetails = pollerAdapter?.getDynamicPollerDetails()

            // The poller runs its timing on Dispatchers.Main, while the player works on
            // Dispatchers.Default and dispatches callbacks on Main.
            val pollerConfig = pollerDetails?.let {
                DynamicPollerParams(
                    initialWindowMS = it.getInitialDelayMS(),
                    timeoutMS = it.getTimeoutMS(),
                    delayMultiplier = it.getDelayMultiplier(),
                    parentScope = adNetworkParams.coroutineScope,
                    coroutineDispatcher = Dispatchers.Main,
                    adSpace = "javaClassBm_Shared_Pref_key",
                    callerClass = "javaClass"
                )
            }

            return AdLoaderConfig(
                PlayerParams(
                    sdkName = AdSdk.BID_MACHINE,
                    adFormat = AdFormat.REWARDED,
                    extractorType = AdDataType.VAST,
                    parentCoroutineScope = adNetworkParams.coroutineScope,
                    decisionConfigModelType = ReflectionId.BID_MACHINE_REWARDED_MEDIA_PLAYER,
                    coroutineDispatcher = Dispatchers.Default,
                    callbackDispatchCoroutine = Dispatchers.Main,
                    rootLevelPlayerJsonConfig = null,
                    configOwner = PlayerConfigOwner.AD,
                    dynamicPollerParams = pollerConfig
                )
            )
        }
    }
}
