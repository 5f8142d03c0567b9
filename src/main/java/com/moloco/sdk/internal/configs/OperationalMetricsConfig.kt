package com.moloco.sdk.internal.configs

/**
 * Configuration for operational metrics reporting.
 *
 * @property reportingUrl Operational metrics reporting endpoint.
 * @property pollingIntervalSeconds Polling interval in seconds.
 * @property enabled Whether operational metrics are enabled.
 */
internal data class OperationalMetricsConfig(
    val reportingUrl: String,
    val pollingIntervalSeconds: Int,
    val enabled: Boolean,
)
