/*
 * Decides whether a click on a creative counts as engaged and forwards the resulting
 * EngagedClickData to the tracking object in the params, when one is set. It takes one of two
 * paths. scheduleSemanticReport reports unconditionally after delayMillis. runPostClickPhase
 * compares view captures taken after the click, and finishPostClick reports only when the measured
 * difference clears its thresholds. Both paths read the mutable clickInfo at report time, and the
 * post-click path also reads sizeRatio and minDiffRatio.
 */
package io.bidmachine.rendering.internal.detector.engagedclick

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.View
import com.facebook.appevents.h
import io.bidmachine.rendering.model.UnboxedEnums
import io.bidmachine.rendering.model.engagedclick.CreativeProfileInfo
import io.bidmachine.rendering.model.engagedclick.CreativeType
import io.bidmachine.rendering.model.engagedclick.EngagedClickData
import io.bidmachine.rendering.model.engagedclick.EngagedClickParams
import io.bidmachine.rendering.model.engagedclick.EngagedClickThresholds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import snapshot.SnapshotComparator
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.milliseconds

internal class EngagedClickDetector(private val engagedClickParams: EngagedClickParams) {

    internal val diffCalculator = SnapshotComparator(engagedClickParams)

    // Falls back to 2500 ms when the configured value is not positive.
    internal val delayMillis = if (engagedClickParams.timestamp > 0) engagedClickParams.timestamp else 2500L

    private val scheduledJobs = ArrayList<Job>()

    private var timerJob: Job? = null

    internal var pendingJob: Job? = null

    /**
     * SupervisorJob keeps one failed report coroutine from cancelling its siblings, and
     * Main.immediate runs launched blocks on the main thread without re-dispatching when the
     * caller is already on it.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val started = AtomicBoolean(false)
    internal val finished = AtomicBoolean(false)
    private var reported = false

    internal var viewRef: WeakReference<View>? = null
    internal var sizeRatio = 0.0
    internal var minDiffRatio = 0.0

    internal var clickInfo: CreativeProfileInfo = engagedClickParams.creativeProfileInfo

    companion object {
        val supportedActions: List<CreativeType> = listOf(
            CreativeType.PLAYABLE,
            CreativeType.LIKELY_PLAYABLE,
            CreativeType.INTERACTIVE_HTML
        )
    }

    /**
     * Internal logic executed in the post-click phase.
     * Splits execution into two distinct strategies based on the element size ratio.
     */
    internal suspend fun runPostClickPhase(
        view: View,
        thresholds: EngagedClickThresholds,
        clickTime: Long
    ) {
        // These are copied before the first suspension, so writes to the fields during the delays
        // cannot change this run's branch choice or the ratio it reports.
        val sizeRatioSnapshot = sizeRatio
        val minDiffSnapshot = minDiffRatio

        // For example, diffMultiplier 2.0 with sizeRatio 0.6 gives 1.2 > 1.0, which takes the
        // single-comparison branch, while sizeRatio 0.4 gives 0.8 and takes the three-sample loop.
        val isLargeEnough = thresholds.diffMultiplier * sizeRatioSnapshot > 1.0

        delay(100.milliseconds)

        // A missing baseline capture ends the phase without any report.
        val baseline = computeMeanBackground(view)
            ?: return

        if (!isLargeEnough) {
            var maxDiff = 0.0
            var sample = baseline

            // Compares each new frame with the previous one and keeps the largest diff.
            for (attempt in 0 until 3) {
                delay(250.milliseconds)

                // A failed capture skips only this attempt and keeps the old sample, so the next
                // diff spans two intervals.
                val sampleMean = computeMeanBackground(view)
                    ?: continue

                val diff = diffCalculator.difference(
                    sample,
                    sampleMean
                )
                h.d("EngagedClick", "postClick phase computed diff=$diff", false)
                if (diff > maxDiff) {
                    maxDiff = diff
                }
                // Advancing the reference makes each diff measure change since the previous frame
                // rather than since the baseline.
                sample = sampleMean
            }

            // If every capture fails, maxDiff stays 0.0, which only passes when both thresholds
            // are zero or below.
            finishPostClick(
                diff = maxDiff,
                ratio = sizeRatioSnapshot,
                thresholds = thresholds,
                clickTime = clickTime
            )
            return
        }


        delay(50.milliseconds)

        val sampleMean = computeMeanBackground(view)
            ?: return

        val diff = diffCalculator.difference(
            baseline,
            sampleMean
        )
        // This branch judges against minDiffRatio, not sizeRatio, which is also what the report
        // carries as its ratio.
        finishPostClick(
            diff = diff,
            ratio = minDiffSnapshot,
            thresholds = thresholds,
            clickTime = clickTime
        )
    }

    private fun finishPostClick(diff: Double, ratio: Double, thresholds: EngagedClickThresholds, clickTime: Long) {
        h.d("EngagedClick", "postClick Phase finished. diff=$diff", false)
        // Reports only when the diff passes both the absolute minimum (thresholds.minDiff)
        // and the proportional threshold (thresholds.diffMultiplier * ratio).
        if (diff >= thresholds.minDiff && diff >= (thresholds.diffMultiplier * ratio)) {
            h.d("EngagedClick", "EngagedClick reported", false)
            reported = true
            // The elapsed time is measured from the caller's clickTime, so it includes every delay
            // and capture in the phase.
            val info = clickInfo
            reportEngagedClick(
                EngagedClickData(
                3,
                info.creativeType,
                info.creativeDetails,
                diff,
                ratio,
                SystemClock.elapsedRealtime() - clickTime
            )
            )
        }
    }

    private suspend fun computeMeanBackground(view: View): Bitmap? {
        return diffCalculator.capture(view)
    }

    fun scheduleSemanticReport(engagedClickAction: Int) {
        UnboxedEnums.checkNotNull(
            engagedClickAction,
            "engagedClickAction"
        )
        h.d(
            "EngagedClick",
            "scheduleSemanticReport: " + UnboxedEnums.name(engagedClickAction),
            false
        )
        val now = SystemClock.elapsedRealtime()
        // Completed or cancelled jobs are pruned on each call, so the list only holds live
        // reports.
        scheduledJobs.removeAll { job: Job -> !job.isActive }
        // The elapsed time counts from scheduling, so with the default delay it is about 2500 ms
        // or more.
        val builder: suspend CoroutineScope.() -> Unit = {
            delay(delayMillis)
            val info = clickInfo
            reportEngagedClick(
                EngagedClickData(
                    engagedClickAction,
                    info.creativeType,
                    info.creativeDetails,
                    null,
                    null,
                    SystemClock.elapsedRealtime() - now
                )
            )
        }
        scheduledJobs.add(scope.launch(block = builder))
    }

    fun reportEngagedClick(data: EngagedClickData) {
        h.d("EngagedClick", "reportEngagedClick: $data", false)
        // With no tracking object, the report is only logged.
        engagedClickParams.trackingObject?.reportEngagedClick(data)
    }

}
