/*
 * Tracks a Unity rewarded ad shown through a mediator. Its request config is built in the
 * companion before the instance exists and names two Unity full-screen activities and a VAST
 * player control. The init block then starts ad tracking. When an activity attaches, the adapter
 * posts a player-data-ready event and submits a display callback. Before the load-time limit is
 * handled and before ad preparation, it refreshes ad data with the current ad unit id.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class UnityRewardedAd(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(adNetworkParams, createMediatorConfig(adNetworkParams), false),
    AdDataChangeListener {

    init {
        initAdTracking(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun onActivityAttached(activity: Activity?) {
        super.onActivityAttached(activity)
        // The event is posted even for a null activity; only the display callback below is
        // skipped.
        eventBus.post(Event.ON_AD_PLAYER_DATA_READY, activity)
        notifyAdDisplayed(activity)
    }

    private fun notifyAdDisplayed(from: Any?) {
        if (from == null) {
            return
        }
        // The attached activity serves as the ad object, and onAdDisplayed is named as the handler
        // method.
        callbackDispatcher.submitCallback(
            AdCallbackHolder(
                coroutineScope = adNetworkAdapter.coroutineScope,
                reflectionId = ReflectionId.UNCACHEABLE,
                adObject = from,
                errorCode = 0,
                jsWrapperFlow = jsWrapperFlow,
                originalClass = UnityRewardedAd::class.java,
                callbackHandlerMethod = "onAdDisplayed"
            )
        )
    }

    override fun onLimitTimeout(loadTime: Long?) {
        startTimeout(loadTime)
    }

    fun startTimeout(limitTimeout: Long?) {
        // Refreshes ad data first and only then lets the base class handle the timeout; prepareAd
        // keeps the same order.
        onAdDataChanged(adNetworkAdapter.adNetworkParams.adUnitId)
        super.onLimitTimeout(limitTimeout)
    }

    override fun prepareAd() {
        onAdDataChanged(adNetworkAdapter.adNetworkParams.adUnitId)
        super.prepareAd()
    }

    override fun setupAdTracking(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // adState is replaced only when both arguments are non-null and the current context is an
        // AdDataExtractor, which the new state reuses; otherwise it is left unchanged.
        if (adView != null && mediatorExtraData != null) {
            (adState.adContext as? AdDataExtractor)?.let {
                adState = MediatorAdState(
                    adView,
                    adConfig?.adRequestConfig?.adUuidRegexList,
                    mediatorExtraData,
                    eventBus,
                    it,
                    adNetworkAdapter.isVastAd()
                )
            }
        }
    }

    override fun onAdViewReady(view: Any?) {
        attachAdView(view)
    }

    companion object {

        /**
         * Lives in the companion because it is called inside the superclass constructor arguments,
         * where no instance members are reachable yet.
         */
        fun createMediatorConfig(adNetworkParams: AdNetworkParams): AdConfig4 {
            return AdConfig4(
                adRequestConfig = AdRequestConfig(
                    placementId = adNetworkParams.placementId,
                    adUnitId = adNetworkParams.adUnitId,
                    adSdk = AdSdk.UNITY,
                    fullscreenActivities = K0.e.w(
                        arrayOf(
                            "com.unity3d.services.ads.adunit.AdUnitActivity",
                            "com.unity3d.ads.adplayer.FullScreenWebViewDisplay"
                        )
                    ),
                    adFormat = AdFormat.REWARDED,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    mediatorVersion = adNetworkParams.mediatorExtraData.adapterVersion,
                    playerConfig = createPlayerConfig(adNetworkParams)
                )
            )
        }

        private fun createPlayerConfig(adNetworkParams: AdNetworkParams): PlayerControl {
            // The player data is declared as VAST, is read through the UNCACHEABLE reflection id
            // and is owned by the ad.
            return UnityPlayerControl(
                playerParams = PlayerParams(
                    networkSdk = AdSdk.UNITY,
                    adFormat = AdFormat.REWARDED,
                    dataType = AdDataType.VAST,
                    adUnitId = adNetworkParams.adUnitId,
                    reflectionId = ReflectionId.UNCACHEABLE,
                    scope = M6.S.a,
                    dispatcher = R6.n_2.a,
                    null,
                    ownerType = PlayerConfigOwner.AD,
                    null
                )
            )
        }
    }

}
