/*
 * Enforces a publisher time limit, in seconds, on a fullscreen ad. When the ad's activity or
 * dialog is reported displayed, a coroutine timer starts; when it runs out, it either reports to a
 * tracker or hands off to a closer that force-closes the ad. Bus events drive the flow: display
 * events start the timer, close and block events cancel it, and activity lifecycle callbacks pause
 * and resume it, with elapsedMillis carrying the waited time across pauses. Two shared flows are
 * combined to record an integration status per ad format. releaseResources tears down the jobs,
 * callbacks and references.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.app.Application
import android.app.Dialog
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * eventBus and getForegroundClosableObject are nulled on release, so a closer built after release
 * gets null for both.
 */
internal abstract class FullscreenAdTimeLimit(
    private var eventBus: EventBus?,
    val coroutineScope: CoroutineScope,

    val mediation: AdSdk,
    val adNetwork: AdSdk,
    private val adFormat: AdFormat,
    private val classNameList: List<String>,
    private var getForegroundClosableObject: (() -> Any?)?
) : BaseFeature(), EventSubscriber {

    // Time limit in seconds
    @Volatile
    var publisherTimeout: Long = 0L
    /**
     * Milliseconds already waited by paused runs, subtracted from the full limit. For example, a
     * 30 s limit paused after 12000 ms resumes with an 18000 ms delay.
     */
    private var elapsedMillis = 0L

    private var activityRef: WeakReference<Activity?>? = null
    private var dialogRef: WeakReference<Dialog>? = null

    /**
     * The running timer coroutine. Cancelling it with TimerPausedException pauses the timer; any
     * other cause, or normal completion, calls finish().
     */
    private var stopJob: Job? = null
    /**
     * Created on first use in scheduleTimeLimit and reused by later timer expiries.
     */
    private var timeLimitDelay: CloseFullscreenAd<Long>? = null
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    private var foregroundJob: Job? = null
    private var closedJob: Job? = null
    private var displayJob: Job? = null

    private var timeLimitTracker: TimeLimitTracker? = null

    override var eventsData: MutableList<EventListener2<*>> = mutableListOf()

    val lifecycleHandler: BlockListConfig = SdkConfigRegistry.instance.getBlockListConfig()

    /**
     * Set only when the closer reports the ad activity closed; until then, combined flow values
     * are dropped.
     */
    private val activityReady = AtomicBoolean(false)
    /**
     * Neither flow replays, so values emitted while displayJob is not collecting are lost. combine
     * yields nothing until both flows have emitted at least once.
     */
    private val activityFlow = MutableSharedFlow<Boolean>()
    private val dialogFlow = MutableSharedFlow<Boolean>()

    /**
     * Returns null, without building the tracker, when the feature is disabled for this format and
     * network.
     */
    override fun create(onDoneCallback: () -> Unit): BaseFeature? {
        if (!SdkServices.instance.featureAvailability().isEnabled(
                adFormat,
                adNetwork
            )
        ) return null
        super.create(onDoneCallback)
        timeLimitTracker = TimeLimitTracker(eventBus, adFormat, mediation, adNetwork)
        return this
    }

    override fun fillEventsData() {
        eventsData.add(
            EventListener2(
                Event.ON_AD_ACTIVITY_DISPLAYED,
                ::onAdDisplayActivity
            )
        )
        eventsData.add(
            EventListener2(
                Event.ON_AD_DIALOG_DISPLAYED,
                ::onAdDisplayDialog
            )
        )
        eventsData.add(EventListener2(Event.ON_AD_CLOSED, ::onAdClosed))
        eventsData.add(EventListener2(Event.ON_AD_BLOCKED, ::onAdBlocked))
    }

    /**
     * stop() with no cause cancels with a plain CancellationException, so the completion handler
     * finishes the feature.
     */
    open fun onAdBlocked(
        @Suppress("UNUSED_PARAMETER") reasons: Array<AdBlockReason?>?
    ) {
        stop()
    }

    open fun onAdClosed(
        @Suppress("UNUSED_PARAMETER") ad: Any?
    ) {
        // The previous emit is cancelled so that only the latest close signal is pending.
        closedJob?.cancel()
        closedJob = coroutineScope.launch {
            dialogFlow.emit(true)
        }
        // Stopped without TimerPausedException, so closing the ad ends the feature.
        stop()
    }

    override fun releaseResources() {
        stop()
        publisherTimeout = 0L
        getForegroundClosableObject = null
        LifecycleHelper.unregisterActivityCallbacks(
            activityRef?.get(),
            lifecycleCallbacks
        )
        lifecycleCallbacks = null
        activityRef?.clear()
        dialogRef?.clear()
        stopJob?.cancel()
        stopJob = null
        eventBus = null
        foregroundJob?.cancel()
        foregroundJob = null
        closedJob?.cancel()
        closedJob = null
        displayJob?.cancel()
        displayJob = null
        removeStopListener()
        timeLimitDelay?.release()
        timeLimitDelay = null
        timeLimitTracker?.release()
        timeLimitTracker = null
    }

    private fun startTimer() {
        // A zero or negative timeout disables the limit entirely.
        if (publisherTimeout <= 0) return

        // A running timer is paused rather than finished, so restarting keeps the feature alive
        // and keeps elapsedMillis.
        stop(TimerPausedException())
        val job = coroutineScope.launch {
            delayWithCancellationTracking()
            // Guards against a cancellation that lands just as the delay ends.
            if (isActive) {
                // When the tracker is enabled, the limit is only reported and the ad is not
                // force-closed.
                if (timeLimitTracker?.isEnabled() == true) {
                    timeLimitTracker?.onTimeLimitReached(publisherTimeout)
                } else {
                    scheduleTimeLimit()
                }
            }
        }
        stopJob = job
        // Finishes the feature unless the timer was stopped with TimerPausedException
        job.invokeOnCompletion { cause ->
            if (cause !is TimerPausedException) {
                finish()
            }
        }
    }

    open fun scheduleTimeLimit() {
        if (timeLimitDelay == null) {
            // lifecycleListener is passed so the closer can report back through onActivityClosed
            // and the mismatch and not-found logs.
            timeLimitDelay =
                CloseFullscreenAd<Long>(
                    eventBus = eventBus,
                    coroutineScope = coroutineScope,
                    expectedActivities = classNameList,
                    beforeEvent = Event.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT,
                    afterEvent = Event.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                    lifecycleActions = lifecycleListener,
                    foregroundClosable = getForegroundClosableObject
                )

        }
        timeLimitDelay?.start(publisherTimeout)
    }

    open fun onAdDisplayActivity(
        activity: Activity?
    ) {
        // Falls back to the top activity when the display event carries none.
        activityRef = if (activity != null) WeakReference(activity) else WeakReference(getTopActivity())
        displayJob?.cancel()
        displayJob = coroutineScope.launch {
            activityFlow
                .combine(dialogFlow) { active, dialog -> Pair(active, dialog) }
                .collect { (isActive, hasDialog) ->
                    if (!activityReady.get()) return@collect

                    // The result is SUCCESS only when the stopped foreground activity matched an
                    // expected class and a close signal arrived.
                    val result = when {
                        isActive && hasDialog -> IntegrationStatus.SUCCESS_TIME_LIMIT
                        else -> IntegrationStatus.FAILURE_TIME_LIMIT
                    }
                    AdUnitRegistry.tertiaryHandlers[adFormat] = result
                    // A matching foreground stop ends the subscription, so later stops cannot
                    // overwrite the result.
                    if (isActive) removeStopListener()
                }
        }

        SdkServices.instance.eventDispatcher().subscribe(
            Event.APP_ON_FOREGROUND_ACTIVITY_STOPPED,
            this::onForegroundActivityStopped
        )
        val activityWeakRef: Activity? = activityRef?.get()
        // Pause and resume callbacks are registered only for an expected activity class: the first
        // callback pauses the timer and the second restarts it.
        activityWeakRef?.let { ad ->
            if (classNameList.contains(ad.javaClass.name)) {
                lifecycleCallbacks = LifecycleHelper.registerActivityCallbacks(
                    ad,
                    { stop(TimerPausedException()) },
                    { startTimer() }
                )
            } else {
                logDifferentActivity(ad.javaClass.name)
            }
        }
        // The timer starts even when the activity is missing or mismatched.
        startTimer()
    }

    protected fun stop(cause: CancellationException? = null) {
        stopJob?.cancel(cause)
        stopJob = null
    }

    /**
     * A null dialog keeps any earlier reference, and the timer still restarts.
     */
    open fun onAdDisplayDialog(dialog: Dialog?) {
        if (dialog != null) {
            dialogRef = WeakReference(dialog)
        }
        // startTimer pauses any running timer first, so a second display event resumes from
        // elapsedMillis instead of starting over.
        startTimer()
    }

    private fun onForegroundActivityStopped(
        weakRefActivity: WeakReference<Activity>?
    ) {
        // Emits whether the stopped activity is one of the expected ad classes; a collected
        // activity emits nothing.
        weakRefActivity?.get()?.let {
            foregroundJob?.cancel()
            foregroundJob = coroutineScope.launch {
                val valid =
                    classNameList.contains(
                        it.javaClass.name
                    )
                activityFlow.emit(valid)
            }
        }
    }

    private fun logDifferentActivity(extractedActivityClassName: String) {
        lifecycleListener.onActivityMismatch(
            "Different Activity for Lifecycle",
            extractedActivityClassName
        )
    }

    // Waits out the remaining time and adds the waited time to elapsedMillis when cancelled
    private suspend fun delayWithCancellationTracking() {
        val startTime = System.currentTimeMillis()
        try {
            // elapsedMillis may already hold time from earlier paused runs, so only the rest of
            // the limit is awaited.
            val remainingTime = TimeUnit.SECONDS.toMillis(publisherTimeout) - elapsedMillis
            delay(remainingTime)
        } catch (e: CancellationException) {
            // Only cancelled runs add to elapsedMillis; a run that completes normally leaves it
            // unchanged.
            elapsedMillis += System.currentTimeMillis() - startTime
            throw e
        }
    }


    private fun removeStopListener() {
        SdkServices.instance.eventDispatcher().unsubscribe(
            Event.APP_ON_FOREGROUND_ACTIVITY_STOPPED,
            ::onForegroundActivityStopped
        )
    }

    private val lifecycleListener = object : CloseFullscreenAdActions {

        // The pause and resume callbacks are removed first so that closing the activity cannot
        // restart the timer. Setting activityReady then lets the combined flows record a status.
        override fun onActivityClosed(activity: WeakReference<Activity>) {
            LifecycleHelper.unregisterActivityCallbacks(
                activityRef?.get(),
                lifecycleCallbacks
            )
            lifecycleCallbacks = null
            activityReady.set(true)
        }

        // Logs the foreground activity, the expected classes and the SDK context to help diagnose
        // why no ad activity was found.
        override fun onActivityNotFound() {
            val foregroundActivity = ForegroundActivityManager.getForegroundActivity()
            logError(
                ErrorCode.TL_ACTIVITY_NOT_FOUND,
                "Foreground Activity: ${foregroundActivity?.javaClass?.name}\n" +
                        "Can not extract Ad Activity\nExpected Activities[${
                            classNameList.joinToString(",")
                        }]\n" +
                        "Mediation [$mediation]\nAdNetwork [$adNetwork]\nAdFormat [$adFormat]"
            )
        }

        // Same error code as the not-found case, with the mismatched class name, the timeout and
        // the time waited so far added.
        override fun onActivityMismatch(mainInfo: String, extractedActivityClassName: String) {
            val foregroundActivity = ForegroundActivityManager.getForegroundActivity()
            logError(
                ErrorCode.TL_ACTIVITY_NOT_FOUND,
                "$mainInfo [$extractedActivityClassName]\nForeground Activity: ${foregroundActivity?.javaClass?.name}\n" +
                        "Expected Activities[${
                            classNameList.joinToString(",")
                        }]\n",
                "Mediation [$mediation]\nAdNetwork [$adNetwork]\nAdFormat [$adFormat]\n" +
                        "PublisherTimeout [$publisherTimeout]\nTotalDuration [$elapsedMillis]"
            )
        }
    }

}
