package com.moloco.sdk.internal.configs

import com.moloco.sdk.internal.error.crash.CrashReportingTunables

/**
 * Configuration for the crash reporting module.
 *
 * @property enabled Whether crash reporting is enabled.
 * @property url Crash reporting backend URL.
 * @property wmDeliveryDisabled Kill switch for wm delivery.
 * @property initScanDeliveryDisabled Kill switch for the init-time scan and delivery.
 * @property tunables Crash reporting tunables.
 */
internal data class CrashReportingConfig(
    val enabled: Boolean,
    val url: String,
    val wmDeliveryDisabled: Boolean,
    val initScanDeliveryDisabled: Boolean,
    val tunables: CrashReportingTunables,
)
