/*
 * Sends embedded-browser metrics and errors to AnalyticsClient. Each one is tagged with a context
 * string that describeSource builds from the click source and an optional detail. The specific
 * report methods all go through reportMetricDetail or reportError, so they share one format, for
 * example "source=<value>;reason=invalid_index". resolvePolicy is the click-time gate: it turns a
 * ClickBehavior into a policy or null, and logs a request metric for every case except Original.
 */
package com.vungle.ads.internal.embeddedbrowser

import com.vungle.ads.internal.AnalyticsClient
import com.vungle.ads.internal.MetricEvent
import com.vungle.ads.internal.SdkMetric
import com.vungle.ads.internal.protos.Sdk.SDKError.Reason
import com.vungle.ads.internal.protos.Sdk.SDKMetric.SDKMetricType
import com.vungle.ads.internal.util.LogEntry

/**
 * embedded_browser_* telemetry + the click-time policy gate. describeSource
 * is the diagnostic prefix "source=<kind>" plus an optional
 * ";"-joined detail.
 */
internal object EmbeddedBrowserMetrics {

    /**
     * Reports a metric whose context carries only the source, with no detail appended.
     */
    @JvmStatic
    fun reportMetric(
        type: SDKMetricType,
        source: DebugLog,
        creative: LogEntry?,
    ) = reportMetricDetail(type, source, creative, null)

    /**
     * Wraps the type in an SdkMetric; a null or empty detail leaves the context as just the
     * source.
     */
    @JvmStatic
    fun reportMetricDetail(
        type: SDKMetricType,
        source: DebugLog,
        creative: LogEntry?,
        detail: String?,
    ) = AnalyticsClient.logMetric(SdkMetric(type), creative, describeSource(source, detail))

    /**
     * Same as reportMetricDetail, but takes an already built metric event and needs a non-null
     * detail.
     */
    @JvmStatic
    fun reportSdkMetric(
        metric: MetricEvent,
        source: DebugLog,
        creative: LogEntry?,
        detail: String,
    ) = AnalyticsClient.logMetric(metric, creative, describeSource(source, detail))

    /**
     * Logs an error reason rather than a metric; logError takes the context before the creative,
     * the reverse of logMetric.
     */
    @JvmStatic
    fun reportError(
        reason: Reason,
        source: DebugLog,
        creative: LogEntry?,
        detail: String,
    ) = AnalyticsClient.logError(reason, describeSource(source, detail), creative)

    /**
     * The detail becomes "trigger=" followed by the trigger's value.
     */
    @JvmStatic
    fun reportAppOpened(source: DebugLog, creative: LogEntry?, trigger: AppOpenTrigger) =
        reportMetricDetail(
            SDKMetricType.EMBEDDED_BROWSER_APP_OPENED,
            source,
            creative,
            "trigger=${trigger.value}",
        )

    @JvmStatic
    fun reportDownloadBlocked(source: DebugLog, creative: LogEntry?) =
        reportMetricDetail(SDKMetricType.EMBEDDED_BROWSER_DOWNLOAD_BLOCKED, source, creative, null)

    /**
     * The reason is inserted as given after "reason="; resolvePolicy passes disabled_config or
     * invalid_index.
     */
    @JvmStatic
    fun reportFallback(source: DebugLog, creative: LogEntry?, reason: String) =
        reportMetricDetail(
            SDKMetricType.EMBEDDED_BROWSER_FALLBACK,
            source,
            creative,
            "reason=$reason",
        )

    /** Returns the policy of an enabled resolution, reporting the request and any fallback. */
    @JvmStatic
    fun resolvePolicy(
        resolution: ClickBehavior,
        source: DebugLog,
        creative: LogEntry?,
    ): EmbeddedBrowserPolicy? = when (resolution) {
        is Original -> null
        is ConfigMissing -> {
            // A missing config still counts as a request, then falls back with reason
            // disabled_config.
            reportMetric(SDKMetricType.EMBEDDED_BROWSER_REQUEST, source, creative)
            reportFallback(source, creative, "disabled_config")
            null
        }
        is InvalidResolution -> {
            reportMetric(SDKMetricType.EMBEDDED_BROWSER_REQUEST, source, creative)
            // An invalid resolution logs three events in order: request, then error, then
            // fallback.
            reportError(
                Reason.EMBEDDED_BROWSER_INVALID_INDEX,
                source,
                creative,
                "reason=${resolution.reason}",
            )
            reportFallback(source, creative, "invalid_index")
            null
        }
        is Enabled -> {
            // Only Enabled yields a policy; every other case returns null so the caller skips the
            // embedded browser.
            reportMetric(SDKMetricType.EMBEDDED_BROWSER_REQUEST, source, creative)
            resolution.policy
        }
    }

    @JvmStatic
    fun reportStoreRuleError(
        policy: EmbeddedBrowserPolicy,
        source: DebugLog,
        creative: LogEntry?,
    ) {
        // Takes the first fault that matches, so an invalid pattern wins over a missing ii URL; a
        // policy with neither fault returns without reporting.
        val reason = when {
            policy.storeViewPatternInvalid != null -> "invalid_pattern"
            policy.storeViewPattern != null && policy.iiUrl == null -> "missing_ii_url"
            else -> return
        }
        reportError(
            Reason.EMBEDDED_BROWSER_INVALID_STORE_RULE,
            source,
            creative,
            "mode=inline_install;reason=$reason",
        )
    }

    /**
     * With source value v and detail "reason=x" this gives "source=v;reason=x"; a null or empty
     * detail gives "source=v".
     */
    @JvmStatic
    fun describeSource(source: DebugLog, detail: String?): String = if (detail.isNullOrEmpty()) {
        "source=${source.value}"
    } else {
        "source=${source.value};$detail"
    }
}
