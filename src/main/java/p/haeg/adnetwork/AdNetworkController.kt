/*
 * Postpones creating the real ad network adapter until the ad's activity is displayed, then
 * forwards lifecycle calls to that adapter. Construction starts an AdActivityDisplayTracker with
 * the ad format and the activity class names. The tracker's callback asks the factory for an
 * adapter and feeds it the activity. Until then, getAdResult reports UNKNOWN and forwarded calls
 * do nothing.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Waits for the ad activity to be displayed and then creates the matching ad network adapter.
 */
internal class AdNetworkController(
    private var adNetworkTypeChooser: AdNetworkFactory?,
    private var adNetworkParams: AdNetworkParams?,
    private var displayActivityClassNames: List<String>?
) : AdapterResult {

    /**
     * Null until the tracker reports the ad activity, and null again after destroy.
     */
    private var currentAdapter: AdapterResult? = null
    private val activityDisplayHandler = AdActivityDisplayTracker()

    var resourceHolder: EventSubscriptionHolder? = null

    init {
        // With null params nothing is tracked and no subscription holder is created, so the
        // controller never builds an adapter.
        adNetworkParams?.let {
            initDisplayActivities(it.mediatorExtraData.adFormat, displayActivityClassNames, ::onAdActivityDisplayed)
            resourceHolder = EventSubscriptionHolder(it.eventBus).also { holder ->
                holder.create {
                }
            }
        }
    }

    override fun getAdResult(): AdResult {
        return currentAdapter?.getAdResult() ?: AdResult(AdStateResult.UNKNOWN)
    }

    private fun initDisplayActivities(
        initialAdFormat: AdFormat,
        adActivityClassNamesFromController: List<String>?,
        onAdActivityDisplayedFromController: ((Activity?) -> Unit)?
    ) {
        activityDisplayHandler.startTracking(
            initialAdFormat,
            adActivityClassNamesFromController,
            onAdActivityDisplayedFromController
        )
    }

    override fun getAdSdk(): AdSdk {
        return adNetworkParams?.mediatorExtraData?.adNetworkSdk ?: AdSdk.NONE
    }

    override fun onRefresh() {
        currentAdapter?.onRefresh()
    }

    override fun onResume() {
        currentAdapter?.onResume()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    /**
     * Throws IllegalStateException once destroy has cleared the params, unlike the other getters,
     * which fall back to defaults.
     */
    override fun getAdNetworkParams(): AdNetworkParams {
        return checkNotNull(adNetworkParams) {
            "AdNetworkParams is null. It may have been released."
        }
    }

    override fun onAdClicked() {
        currentAdapter?.onAdClicked()
    }

    override fun onAdClosed() {
        currentAdapter?.onAdClosed()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        adNetworkParams?.eventBus
            ?.post(Event.ON_AD_LOADED, adNetworkView)
        // After ON_AD_LOADED is posted, the verification listener, if set, is told the ad is not
        // verified, with reason AD_VALIDATED_ON_DISPLAY. It also receives the mediator's ad
        // object, format, SDK, ad unit id and extra params.
        adNetworkParams?.let {
            it.verificationListener?.onAdNotVerified(
                it.mediatorExtraData.mediatorAdObject,
                it.mediatorExtraData.adFormat,
                it.mediatorExtraData.adNetworkSdk,
                it.mediatorExtraData.adUnitId,
                DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                it.extraParams
            )
        }
    }

    override fun onStop() {
        currentAdapter?.onStop()
    }

    /**
     * The view goes to the display tracker rather than to the current adapter.
     */
    override fun showAdView(adObject: Any?) {
        notifyAdView(adObject)
    }

    private fun notifyAdView(adNetworkView: Any?) {
        activityDisplayHandler.setAdView(adNetworkView)
    }

    override fun onAdShown() {
        currentAdapter?.onAdShown()
    }

    private fun onAdActivityDisplayed(adActivity: Activity?) {
        currentAdapter = adNetworkParams?.let {
            adNetworkTypeChooser?.createAdapter(it)
        }
        // The displayed activity goes to the new adapter as both the loaded view and the shown
        // view, in that order.
        currentAdapter?.apply {
            onAdLoaded(adActivity)
            showAdView(adActivity)
        }
    }

    /**
     * Display tracking stops before the factory and params that the display callback reads are
     * nulled. After this the controller holds no adapter or resources.
     */
    override fun destroy() {
        releaseDisplayHandler()

        resourceHolder?.releaseResources()
        resourceHolder = null

        currentAdapter?.destroy()
        currentAdapter = null
        adNetworkTypeChooser = null
        adNetworkParams = null
        displayActivityClassNames = null
    }

    private fun releaseDisplayHandler() {
        activityDisplayHandler.stopTracking()
    }
}
