/*
 * Forms the shared base for per-network ad models: it turns ad lifecycle callbacks into events on
 * an event bus taken from the network params, and hands activity tracking to a private
 * ActivityTracker. Construction sets up tracking for the ad format and the configured activity
 * class names, and routes displayed activities to onAdActivityDisplayed. A display reports the ad
 * object as consumed, posts the display event, tracks the view and subscribes the two force-close
 * handlers. destroy removes those subscriptions, clears tracking, cancels the timers and releases
 * the config, leaving features null.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.atomic.AtomicBoolean

internal abstract class AdNetworkModel(
    private val adNetworkParams: AdNetworkParams,
    var features: AdConfig?
) : AdInfoHolder {

    private val activityTracker = ActivityTracker()

    val timers = WebViewExtractor()
    val initializedFlag: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts as the params' bus; scheduleForceClose subscribes on adNetworkParams.eventBus while
     * destroy unsubscribes through this property, so the two match only while this still holds
     * that bus.
     */
    var eventDispatcher: EventBus = adNetworkParams.eventBus

    /**
     * Runs during base construction, so any subclass override of setupActivityTracking or
     * onAdActivityDisplayed runs before that subclass's own properties are initialized.
     */
    init {
        val adFormat = adNetworkParams.mediatorExtraData.adFormat
        val classNameList = features?.request?.activityClassNames
        setupActivityTracking(adFormat, classNameList, ::onAdActivityDisplayed)
    }

    fun getActivityClassNames(): List<String?>? {
        return features?.request?.activityClassNames
    }

    open fun isActivityAllowed(activityClassNameList: List<String?>?): Boolean {
        return activityTracker.isActivityAllowed(activityClassNameList)
    }

    open fun setupActivityTracking(
        adFormat: AdFormat,
        displayActivityClassNameList: List<String?>?,
        onAdActivityDisplayed: ((Activity?) -> Unit)?
    ) {
        activityTracker.setupActivityTracking(
            adFormat,
            displayActivityClassNameList,
            onAdActivityDisplayed
        )
    }

    open fun trackAdView(adNetworkView: Any?) {
        activityTracker.trackAdView(adNetworkView)
    }

    open fun clearActivityTracker() {
        activityTracker.clear()
    }

    fun onAdDisplayed(adView: Any?) {
        // Reports the mediator's ad object rather than the shown view; notifyUserConsumed drops it
        // unless AdViewUtils recognises it as an ad view.
        notifyUserConsumed(adNetworkParams.mediatorExtraData.adObject)
        eventDispatcher.post(Event.ON_AD_DISPLAYED, adView)
        trackAdView(adView)
        // Force-close handlers are only registered once the ad has been displayed.
        scheduleForceClose()
    }

    private fun notifyUserConsumed(adView: Any?) {
        if (!AdViewUtils.isAdView(adView)) return
        AdTestManager.eventBus.dispatcher.post(Event.APP_ON_USER_CONSUMED, adView)
    }

    open fun onAdShowStart() {

    }

    open fun onAdShowEnd() {

    }

    override fun onAdClicked() {
        eventDispatcher.post(Event.ON_AD_CLICKED, true)
    }

    override fun onAdClosed() {
        // The config is told about the close before ON_AD_CLOSED is posted.
        features?.let {
            it.onAdClosed()
        }
        eventDispatcher.post(Event.ON_AD_CLOSED, null)
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        notifyUserConsumed(adNetworkParams.mediatorExtraData.adObject)
        eventDispatcher.post(Event.ON_AD_LOADED, adNetworkView)
    }

    override fun notifyAdDisplayed(adNetworkView: Any?) {
        onAdDisplayed(adNetworkView)
    }

    override fun destroy() {
        clearActivityTracker()
        eventDispatcher.unsubscribe(Event.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, ::beforeAdForceCloseTimeLimit)
        eventDispatcher.unsubscribe(Event.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, ::beforeAdForceCloseClickThreshold)
        adNetworkParams.onAdShowEnd()
        timers.cancelExtraction()
        // Releasing and then nulling the config means later onAdClosed or release calls skip it.
        features?.release()
        features = null
    }

    /**
     * Only pauses the config; unlike destroy it leaves subscriptions, tracking and timers in
     * place.
     */
    override fun release() {
        features?.onAdPaused()
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    fun getNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    fun scheduleForceClose() {
        adNetworkParams.eventBus.subscribe(Event.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, ::beforeAdForceCloseTimeLimit)
        adNetworkParams.eventBus.subscribe(Event.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, ::beforeAdForceCloseClickThreshold)
    }

    private fun beforeAdForceCloseClickThreshold(activity: Activity?) {
        // Tied to the click-threshold event, this calls onResumed, while the time-limit handler
        // below calls onPaused.
        adNetworkParams.verificationState?.delegate?.onResumed(adNetworkParams)
    }

    private fun beforeAdForceCloseTimeLimit(activity: Activity?) {
        adNetworkParams.verificationState?.delegate?.onPaused(adNetworkParams)
    }

    open fun onAdActivityDisplayed(activity: Activity?) {
        eventDispatcher.post(Event.ON_AD_ACTIVITY_DISPLAYED, activity)
    }
}
