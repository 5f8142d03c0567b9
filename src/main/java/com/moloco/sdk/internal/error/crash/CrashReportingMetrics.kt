package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.acm.MetricsEvent
import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.delivery.DeliveryOutcome

/**
 * Observability component for the crash reporting pipeline.
 *
 * Emits MetricsRecorder events for crash report delivery outcomes, internal errors,
 * and SDK feature enablement. Uses ACM metrics.
 *
 * Metrics emitted:
 * - `crash_report_sent` with fields: result (success/failure), reason (on failure), delivery_path (on success)
 * - `crash_reporting_internal_error` with field: step
 * - `sdk_feature_enabled` with fields: feature (crash_reporting), result (success/failure)
 *
 * Failures while recording are swallowed.
 *
 * @property recorder metrics recorder for emitting [MetricsEvent]s
 */
internal class CrashReportingMetrics(
    private val recorder: MetricsRecorder,
) {
    /**
     * Records the outcome of a crash report delivery attempt.
     *
     * Emits `crash_report_sent` with:
     * - result: "success" or "failure"
     * - reason: failure reason (only on failure)
     * - delivery_path: the given delivery path (only on success)
     */
    fun recordDeliveryOutcome(outcome: DeliveryOutcome, deliveryPath: String) {
        // Catching Throwable, not just Exception, keeps even Errors from the recorder away from
        // the crash pipeline calling this; the event is simply lost.
        try {
            when (outcome) {
                is DeliveryOutcome.Delivered -> {
                    // Only successful deliveries are logged; failures surface through the metric
                    // alone.
                    MolocoLogger.info("CrashReportingMetrics", "Crash report delivered via $deliveryPath")
                    recorder.record(
                        MetricsEvent("crash_report_sent")
                            .addField("result", "success")
                            .addField("delivery_path", deliveryPath),
                    )
                }

                is DeliveryOutcome.Failed -> {
                    // Failure events carry "reason" but never "delivery_path", so the two results
                    // have different field sets.
                    recorder.record(
                        MetricsEvent("crash_report_sent")
                            .addField("result", "failure")
                            .addField("reason", outcome.reason),
                    )
                }

                is DeliveryOutcome.Skipped -> {
                    // No metric for skipped deliveries
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Records an internal error in the crash reporting pipeline.
     *
     * Emits `crash_reporting_internal_error` with:
     * - step: identifier of the pipeline step that failed
     */
    fun recordInternalError(step: String) {
        try {
            // Recorder failures are swallowed here too, so a broken recorder cannot break error
            // reporting itself.
            recorder.record(
                MetricsEvent("crash_reporting_internal_error")
                    .addField("step", step),
            )
        } catch (e: Throwable) {
        }
    }

    /**
     * Records the state of crash reporting feature enablement.
     *
     * Emits `sdk_feature_enabled` with:
     * - feature: "crash_reporting"
     * - result: "success" or "failure"
     */
    fun recordFeatureEnabled(enabled: Boolean) {
        try {
            // A disabled state is still emitted, as "failure", rather than skipped, so false and
            // no event mean different things.
            recorder.record(
                MetricsEvent("sdk_feature_enabled")
                    .addField("feature", "crash_reporting")
                    .addField("result", if (enabled) "success" else "failure"),
            )
        } catch (e: Throwable) {
        }
    }
}
