/*
 * Fits a Moloco rewarded ad into BaseAdNetworkAdapter. The companion builds the request and player
 * settings the superclass needs, and init loads the Moloco config and starts view setup with no
 * activity. When the view is ready, a MolocoAdViewRenderer is built around it. Attaching to an
 * activity posts that player data is ready, and the adapter reports DO_NOT_WAIT for verification.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

internal class MolocoRewardedAdapter2(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(
        adNetworkParams, createRewardedConfig(adNetworkParams), disableAutoRevalidation = false
    ) {

    private var molocoConfig: MolocoRewardedConfig? = null

    init {
        // Read before initAdView starts view setup; on reload it is refreshed only after the base
        // reload.
        loadConfig()
        initAdView(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, activity = null)
    }

    override fun onAdViewReady(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // The renderer is replaced only when the view, the extra data and an AdDataExtractor
        // context are all present; otherwise any earlier renderer stays.
        if (adView != null && mediatorExtraData != null) {

            val context = adNetworkParams.adContext as? AdDataExtractor<*> ?: return

            renderer = MolocoAdViewRenderer(
                adView = adView,
                customPlacements = adConfig?.requestConfig?.placements,
                adFormat = AdFormat.REWARDED,
                mediatorExtraData = mediatorExtraData,
                context = context,
                eventBus = eventBus,
            )
        }
    }

    override fun attachToActivity(activity: Activity?) {
        super.attachToActivity(activity)
        // Posted after the base attach and carries the activity, which may be null.
        eventBus.postEvent(Event.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun reloadAd() {
        super.reloadAd()
        loadConfig()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    /**
     * The safe cast leaves molocoConfig null when the registry holds no MolocoRewardedConfig for
     * this key.
     */
    private fun loadConfig() {
        molocoConfig =
            AdConfigRegistry.getInstance().getConfig(
                AdSdk.MOLOCO,
                AdFormat.REWARDED
            ) as? MolocoRewardedConfig
    }

    override fun onAdViewUpdated(view: Any?) {
        bindAdView(view)
    }

    companion object {
        /**
         * VastActivity and MraidActivity are the classes to detect, covering Moloco's VAST and
         * MRAID renderers.
         */
        private fun createRewardedConfig(adNetworkParams: AdNetworkParams): AdConfig {
            return AdConfig(
                adRequestConfig = AdRequestConfig(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.coroutineScope,
                    sdk = AdSdk.MOLOCO,
                    detectableClasses = listOf(
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity",
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity"
                    ),
                    format = AdFormat.REWARDED,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerParamsHolder = createPlayerParams(adNetworkParams)
                )
            )
        }

        /**
         * Public, unlike createRewardedConfig. Background work uses Dispatchers.Default and UI
         * work uses Main. Stats are kept under "MOLOCO_REWARDED_EXOPLAYER_Pref_Key", which is the
         * reflection id's name plus the suffix.
         */
        fun createPlayerParams(adNetworkParams: AdNetworkParams): MolocoPlayerHolder {
            return MolocoPlayerHolder(
                PlayerParams(
                    sdk = AdSdk.MOLOCO,
                    format = AdFormat.REWARDED,
                    adDataType = AdDataType.VAST,
                    coroutineScope = adNetworkParams.coroutineScope,
                    reflectionId = ReflectionId.MOLOCO_REWARDED_EXOPLAYER,
                    backgroundDispatcher = Dispatchers.Default,
                    mainDispatcher = Dispatchers.Main,
                    sharedPrefKeyForStats = ReflectionId.MOLOCO_REWARDED_EXOPLAYER.name + "_" + "Pref_Key",
                    configOwner = PlayerConfigOwner.AD
                )
            )
        }
    }
}
