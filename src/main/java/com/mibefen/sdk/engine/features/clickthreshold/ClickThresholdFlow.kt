/*
 * Counts user clicks on a fullscreen ad and, once enough time has passed since display and enough
 * clicks have been made, starts a coroutine that hands the configured item to a CloseFullscreenAd
 * helper to force the ad closed. Ad events reach the private handlers through the listener list
 * built in fillEventsData. The handlers are synchronized and share the click counter, the display
 * timestamp and the tracking flag. Tracking only starts when create succeeds, and it stops on
 * block, close or a closed activity. When the close job completes or is cancelled, the completion
 * handler calls finish.
 */
package com.mibefen.sdk.engine.features.clickthreshold

import android.app.Activity
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import p.haeg.adnetwork.AdEventsSource
import p.haeg.adnetwork.AdFeature
import p.haeg.adnetwork.AdTestManager
import p.haeg.adnetwork.Analytics
import p.haeg.adnetwork.AnalyticsEvent
import p.haeg.adnetwork.CloseFullscreenAd
import p.haeg.adnetwork.CloseFullscreenAdActions
import p.haeg.adnetwork.Event
import p.haeg.adnetwork.EventBus
import p.haeg.adnetwork.EventListener2

class ClickThresholdFlow(
    private var eventBus: EventBus?,
    val coroutineScope: CoroutineScope,
    private val mediation: AdSdk,
    private val adNetwork: AdSdk,
    private val adFormat: AdFormat,
    private val classNameList: List<String>,
    private var getForegroundClosableObject: (() -> Any?)?
) : AdFeature(), AdEventsSource {
    private lateinit var eventsData: List<EventListener2<*>>

    /**
     * Incremented on every click while tracking is on, including clicks before ON_AD_DISPLAYED, so
     * early clicks still count toward the threshold.
     */
    private val clicksCount = AtomicInteger()
    private var adDisplayedTime: Long? = null
    private var closeFullscreenAd: CloseFullscreenAd<ClickThresholdData.ClickThresholdItem>? = null
    /**
     * Only create sets this to true, and nothing here sets it back to true after a block, close or
     * activity close.
     */
    private val clickTrackingEnabled = AtomicBoolean(false)
    private var job: Job? = null
    private var clickThresholdItem: ClickThresholdData.ClickThresholdItem? = null

    /**
     * Returns null, so the feature is not created, for non-fullscreen formats, when click
     * threshold is disabled for this format and network, or when no item is configured.
     */
    override fun create(onDoneCallback: () -> Unit): AdFeature? {
        if (!adFormat.isFullScreenFormat()) return null
        val testManager = AdTestManager
        if (!testManager.clickThresholdSettings().isClickThresholdEnabled(adFormat, adNetwork)) {
            return null
        }
        clickThresholdItem =
            testManager.clickThresholdSettings().getClickThresholdItem(adFormat, adNetwork)
        if (clickThresholdItem == null) return null
        clickTrackingEnabled.set(true)
        return super.create(onDoneCallback)
    }

    /**
     * getEventsData reads the lateinit list, so it throws if called before this has run.
     */
    override fun fillEventsData() {
        eventsData = mutableListOf<EventListener2<*>>().apply {
            add(EventListener2(Event.ON_AD_CLICKED, ::onAdClicked))
            add(EventListener2(Event.ON_AD_BLOCKED, ::onAdBlocked))
            add(EventListener2(Event.ON_AD_CLOSED, ::onAdClosed))
            add(EventListener2(Event.ON_AD_DISPLAYED, ::onAdDisplayed))
        }
    }

    override fun getEventsData(): List<EventListener2<*>> {
        return eventsData
    }

    @Synchronized
    private fun onAdBlocked(reasons: Array<AdBlockReason>) {
        clickTrackingEnabled.set(false)
    }

    /**
     * Shares the instance lock with the other handlers, so the threshold check and job assignment
     * cannot interleave with a display or close event.
     */
    @Synchronized
    private fun onAdClicked(ad: Any?) {
        if (!clickTrackingEnabled.get()) return
        val currentClicks = clicksCount.incrementAndGet()

        val currentSettingItem = clickThresholdItem ?: return
        // A click before any display timestamp is counted but cannot trigger the close flow.
        val displayedAt = adDisplayedTime ?: return

        // Truncates to whole seconds, so 2999 ms since display counts as 2 seconds.
        val secondsSinceDisplayed =
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - displayedAt)
        val settings =
            AdTestManager.clickThresholdSettings().getSettingInfo(adFormat)
        val isDisplayTimeIgnored =
            AdTestManager.clickThresholdSettings().isDisplayTimeIgnored(adFormat)
        // Each threshold is the larger of the item's value and the per-format setting
        val minDisplayTime = if (isDisplayTimeIgnored) {
            0
        } else {
            settings?.minDisplayTime ?: 0
        }
        if (secondsSinceDisplayed < max(currentSettingItem.minDisplayTime, minDisplayTime)) {
            return
        }
        // For example, with numberOfUserClicks 3 and a per-format minClicks of 4, the flow starts
        // on the 4th click. If display time is ignored or no setting exists, the 3rd click is
        // enough.
        val minDisplayClicks = if (!isDisplayTimeIgnored && settings != null) {
            settings.minClicks ?: 0
        } else {
            0
        }
        // The job check makes the flow launch at most once, because only releaseResources clears
        // job.
        if (job == null && currentClicks >= max(currentSettingItem.numberOfUserClicks, minDisplayClicks)) {
            // Stores the count that reached the threshold on the item that startCloseFlow passes
            // to onClosed.
            clickThresholdItem?.actualNumberOfClicks = currentClicks
            coroutineScope.launch {
                if (isActive) {
                    startCloseFlow()
                }
            }.also {
                job = it
                // Runs on normal completion and on cancellation, so finish is also reached through
                // releaseResources cancelling an active job.
                it.invokeOnCompletion {
                    finish()
                }
            }

        }
    }

    @Synchronized
    private fun onAdClosed(ad: Any?) {
        clickTrackingEnabled.set(false)
    }

    @Synchronized
    private fun onAdDisplayed(ad: Any?) {
        adDisplayedTime = System.currentTimeMillis()
    }

    override fun releaseResources() {
        // Cancelling here triggers the completion handler above, which calls finish.
        job?.cancel()
        job = null
        getForegroundClosableObject = null
        closeFullscreenAd?.clearReferences()
        closeFullscreenAd = null
    }

    private fun startCloseFlow() {
        // Built once on first use and reused afterwards.
        if (closeFullscreenAd == null) {
            closeFullscreenAd = CloseFullscreenAd<ClickThresholdData.ClickThresholdItem>(
                eventBus,
                coroutineScope,
                classNameList,
                Event.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD,
                Event.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                closeActions,
                getForegroundClosableObject,
            )
        }
        clickThresholdItem?.let { closeFullscreenAd?.onClosed(it) }
    }

    /**
     * Callbacks that CloseFullscreenAd invokes while it tries to close the ad's activity.
     */
    private val closeActions = object : CloseFullscreenAdActions {
        override fun onActivityClosed(activity: WeakReference<Activity>) {
            // Stops further counting once the ad activity has been closed.
            clickTrackingEnabled.set(false)
        }

        // Logs the foreground activity, the expected class names, the SDKs, the format and the
        // click count for diagnosis.
        override fun onNoActivityFound() {
            Analytics.logEvent(
                AnalyticsEvent.CT_ACTIVITY_NOT_FOUND,
                "Foreground Activity: ${ForegroundActivityManager.getForegroundActivity()?.let { it.javaClass.name }}\n" +
                        "Can not extract Ad Activity\n" +
                        "Expected Activities[${classNameList.joinToString(",")}]\n" +
                        "Mediation [${mediation}]\n" +
                        "AdNetwork [${adNetwork}]\n" +
                        "AdFormat [${adFormat}]" +
                        "Number Of Clicks [${clicksCount.get()}]\n"
            )
        }

        override fun onActivityMismatch(
            mainInfo: String,
            extractedActivityClassName: String
        ) {
            // Reports a mismatch under the same analytics event as the not-found case, adding the
            // extracted class name.
            Analytics.logEvent(
                AnalyticsEvent.CT_ACTIVITY_NOT_FOUND,
                "$mainInfo [${extractedActivityClassName}]\n" +
                        "Foreground Activity: ${ForegroundActivityManager.getForegroundActivity()?.let { it.javaClass.name }}\n" +
                        "Expected Activities[${classNameList.joinToString(",")}]\n",
                "Mediation [${mediation}]\n" +
                        "AdNetwork [${adNetwork}]\n" +
                        "AdFormat [${adFormat}]\n" +
                        "Number Of Clicks [${clicksCount.get()}]\n"
            )
        }
    }
}
