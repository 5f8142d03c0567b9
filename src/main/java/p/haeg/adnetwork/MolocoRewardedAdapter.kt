/*
 * Adapts a Moloco rewarded ad to the SDK's verification flow. The config built by the companion is
 * passed to the superclass constructor, then init loads the registry config and calls initAd. When
 * the ad loads, a reflection request looks for the MRAID WebView. If the view is null or the
 * callback gets no WebView, the status becomes WAIT_FOR_DIAGNOSING and the direct mediation
 * listener is told. The lookup is then repeated against the activity once the ad is displayed.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class MolocoRewardedAdapter(adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter(adNetworkParams, buildAdNetworkConfig(adNetworkParams), false) {

    /**
     * Assigned in init by loadRewardedConfig; dispatchPlayerEvent reads it, so it must be set
     * before any dispatch.
     */
    private lateinit var config: MolocoRewardedConfig
    private var verificationStatus: VerificationStatus = VerificationStatus.DO_NOT_WAIT

    init {
        loadRewardedConfig()
        initAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    companion object {
        /**
         * Kept in the companion because it is evaluated as a superclass constructor argument,
         * before any instance exists.
         */
        fun buildAdNetworkConfig(adNetworkParams: AdNetworkParams): AdNetworkConfig {
            // The two activity class names in resultClasses are later used as the URL blacklist of
            // the view data extractor.
            return AdNetworkConfig(
                adRequestConfig = AdRequestConfig(
                    adFormatAdapterClassName = adNetworkParams.adFormatAdapterClassName,
                    networkSdkAdapterClassName = adNetworkParams.networkSdkAdapterClassName,
                    adSdk = AdSdk.MOLOCO,
                    resultClasses = listOf(
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity",
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity"
                    ),
                    adFormat = AdFormat.REWARDED,
                    mediatorSuperClassName = adNetworkParams.mediatorExtraData.mediatorSdk,
                    networkDefaultUnitId = adNetworkParams.mediatorExtraData.networkAdUnitId,
                    playerConfig = buildPlayerConfig(adNetworkParams)
                )
            )
        }


        private fun buildPlayerConfig(adNetworkParams: AdNetworkParams): PlayerManager {
            // saveToDiskId joins the enum constant's name with a suffix, giving
            // "MOLOCO_REWARDED_EXOPLAYERMraid_Pref_Key".
            return PlayerManager(
                playerParams = PlayerParams(
                    adSdk = AdSdk.MOLOCO,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.MRAID,
                    networkSdkAdapterClassName = adNetworkParams.networkSdkAdapterClassName,
                    reflectionId = ReflectionId.MOLOCO_REWARDED_EXOPLAYER,
                    backgroundDispatcher = Dispatchers.Default,
                    mainDispatcher = Dispatchers.Main,
                    saveToDiskId = ReflectionId.MOLOCO_REWARDED_EXOPLAYER.name + "Mraid_Pref_Key",
                    owner = PlayerConfigOwner.AD
                )
            )
        }
    }

    override fun onAdDisplayed(activity: Activity?) {
        super.onAdDisplayed(activity)
        // A null activity skips both the retry and the data-ready event; ON_AD_PLAYER_DATA_READY
        // fires for every non-null activity whatever the status.
        activity?.let {
            if (verificationStatus == VerificationStatus.WAIT_FOR_DIAGNOSING) {
                dispatchPlayerEvent(it)
            }
            mediationManager.onEvent(Event.ON_AD_PLAYER_DATA_READY, it)
        }
    }

    override fun releaseResources() {
        // Only the data extractor is destroyed here; the superclass implementation is not called.
        dataExtractor.destroy()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return verificationStatus
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Only a null WebView passed to the callback marks the ad for a second lookup on display.
        if (adNetworkView != null) {
            dispatchPlayerEvent(adNetworkView,"onAdLoaded") { webView ->
                if (webView == null) {
                    notifyWaitingForDiagnosing()
                }
            }
        } else {
            notifyWaitingForDiagnosing()
        }
    }

    /**
     * Also sets the status that onAdDisplayed checks, which makes it repeat the WebView lookup
     * there.
     */
    private fun notifyWaitingForDiagnosing() {
        verificationStatus = VerificationStatus.WAIT_FOR_DIAGNOSING
        virtualClassManager.directMediationListener?.onAdNotVerified(
            virtualClassManager.mediatorExtraData.mediatorAdUnitId,
            AdFormat.REWARDED,
            AdSdk.MOLOCO,
            virtualClassManager.mediatorExtraData.networkAdUnitId,
            DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            virtualClassManager.adInstance
        )
    }

    private fun loadRewardedConfig() {
        // The cast throws if the registry returns anything other than a MolocoRewardedConfig, null
        // included.
        config = AdNetworkRegistry.getInstance()
            .getConfig(AdSdk.MOLOCO, AdFormat.REWARDED) as MolocoRewardedConfig
    }

    override fun createDataExtractor(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Leaves dataExtractor unchanged unless both arguments are non-null and the ad object
        // manager is an AdDataExtractor.
        if (adView != null && mediatorExtraData != null) {
            val adObjectManager = virtualClassManager.adObjectManager
            (adObjectManager as? AdDataExtractor)?.let { extractor ->
                dataExtractor = AdViewDataExtractor(
                    rootView = adView,
                    urlBlackList = adNetworkConfig?.adRequestConfig?.resultClasses,
                    adFormat = AdFormat.REWARDED,
                    mediatorExtraData = mediatorExtraData,
                    extractor = extractor,
                    adObjectManager = mediationManager
                )
            }
        }
    }

    /**
     * Defaults to the "onAdDisplayed" event name with no callback; adUnitId falls back to 6 when
     * the config detail is null.
     */
    private fun dispatchPlayerEvent(extractFrom: Any?, eventFunctionName: String = "onAdDisplayed", resultCallback: ((WebView?) -> Unit)? = null) {
        reflectionManager.submit(
            ReflectionRequest(
                age = virtualClassManager.coroutineScope,
                view = extractFrom,
                jsWrapperFlow = jsWrapperFlow,
                adapterClass = MolocoRewardedAdapter::class.java,
                eventFunctionName = eventFunctionName,
                adUnitId = config.getDetails().getMd() ?: 6,
                viewId = ReflectionId.MOLOCO_REWARDED_MRAID_WEBVIEW,
                resultCallback = resultCallback
            )
        )
    }
}
