/*
 * Adapter for Prebid interstitial VAST ads that tracks the ad through a
 * PrebidInterstitialAdHandler; its base configuration lists no activity class names. Construction
 * loads the Prebid interstitial config from the registry, builds a VAST dialog extractor with it
 * and then sets up the ad. Showing the ad updates the ad object, posts ON_AD_DISPLAYED and runs
 * the extractor on the shown instance. destroy also unregisters the force-close listener and
 * cancels the extractor's jobs.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class PrebidInterstitialAdapter2(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(
        adNetworkParams = adNetworkParams,
        AdConfig4(
            AdRequestConfig(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                AdSdk.PREBID,
                emptyList(),
                AdFormat.INTERSTITIAL,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.adUnitId,
                PlayerAdapter(
                    PlayerParams(
                        AdSdk.PREBID,
                        AdFormat.INTERSTITIAL,
                        AdDataType.VAST,
                        adNetworkParams.scope,
                        ReflectionId.PREBID_INTERSTITIAL_VAST_EXOPLAYER
                    )
                )
            )
        ),
        isVideoFullAd = false
    ) {

    private val helper = ForceCloseDialogHandler(adNetworkParams)
    private var vastController: PrebidInterstitialVastDialogExtractor? = null

    private var config: PrebidAdNetworkInterstitialConfig? = null

    init {
        // Must run before the extractor is built, since the extractor receives the config as it
        // stands at this point.
        loadInterstitialConfig()

        vastController = PrebidInterstitialVastDialogExtractor(
            adNetworkParams = adNetworkParams,
            config = config
        )

        setupAd(
            adObject = adNetworkParams.adObject,
            mediatorExtraData = adNetworkParams.mediatorExtraData,
            callback = null
        )
    }

    override fun bindAdView(adObject: Any?, mediatorExtraData: MediatorExtraData?) {
        // Requires the params' dataExtractor to be a PrebidMetaDataExtractor; any other type makes
        // the cast throw.
        adHandler = PrebidInterstitialAdHandler(
            AdObjectReference(adObject),
            getAdConfig()?.requestConfig?.adNetworkClassNames,
            getNetworkParams().dataExtractor as PrebidMetaDataExtractor,
            mediatorExtraData,
            AdHandlerType.INTERSTITIAL_VAST,
            getEventBus()
        )
    }

    override fun showAdView(instance: Any?) {
        // The ad object is refreshed from the mediator data before ON_AD_DISPLAYED is posted and
        // extraction starts.
        updateAdObject(getNetworkParams().mediatorExtraData.mediatorAdObject)
        getEventBus().post(Event.ON_AD_DISPLAYED, instance)
        vastController?.extract(instance)
    }

    /**
     * The base implementation is not called, so attaching an activity has no effect here.
     */
    override fun onActivityAttached(activity: Activity?) {
        // Intentionally empty.
    }

    override fun onRefresh() {
        super.onRefresh()
        loadInterstitialConfig()
    }

    override fun destroy() {
        super.destroy()
        releaseHelper()
        vastController?.cancelJobs()
        vastController = null
    }

    override fun getVerificationStatus(): VerificationStatus = VerificationStatus.DO_NOT_WAIT

    private fun loadInterstitialConfig() {
        // A null or differently typed config from the registry makes the cast throw.
        config = AdConfigRegistry.getInstance().getConfig(
            AdSdk.PREBID, AdFormat.INTERSTITIAL
        ) as PrebidAdNetworkInterstitialConfig
    }

    private fun releaseHelper() {
        helper.unregisterAfterAdForceClosedListener()
    }
}
