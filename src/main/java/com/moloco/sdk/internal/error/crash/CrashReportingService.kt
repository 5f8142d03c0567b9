/*
 * Turns on crash reporting once from a remote config. It fetches ad data on the IO dispatcher,
 * builds a metadata snapshot of the app, device and screen, points the CrashDeliveryDefaults
 * factories at the injected delivery objects, and creates the U2_2 reporter with the endpoint and
 * metadata. It then scans for past ANRs and for pending crash reports. The scanStarted flag lets
 * only one enabling pass run, and a failure clears it so a later call can retry. Each scan catches
 * its own errors and records them as internal-error metrics instead of throwing.
 */
package com.moloco.sdk.internal.error.crash

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.PowerManager
import com.google.android.gms.internal.firebase_auth_api.U2_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.configs.CrashReportingConfig
import com.moloco.sdk.internal.error.crash.anr.AppExitInfoAnrReporter
import com.moloco.sdk.internal.error.crash.data.CrashReportRepository
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb
import com.moloco.sdk.internal.error.crash.delivery.CrashDeliveryDefaults
import com.moloco.sdk.internal.error.crash.delivery.CrashReportDelivery
import com.moloco.sdk.internal.error.crash.delivery.CrashReportDeliveryImpl
import com.moloco.sdk.internal.error.crash.delivery.SendPendingCrashReportsUseCase
import com.moloco.sdk.internal.error.crash.model.CrashMetadata
import com.moloco.sdk.internal.services.AdDataService
import com.moloco.sdk.internal.services.AppInfoService
import com.moloco.sdk.internal.services.DeviceInfoService
import com.moloco.sdk.internal.services.ScreenInfoService
import com.moloco.sdk.internal.services.config.ConfigProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import platform.AppEnvironment
import settings.crashReportingSettings
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

class CrashReportingService(
    private val context: Context,
    private val appEnvironment: AppEnvironment,
    private val repository: CrashReportRepository,
    private val delivery: CrashReportDelivery,
    private val sendPendingUseCase: SendPendingCrashReportsUseCase,
    private val configService: ConfigProvider,
    private val appInfoService: AppInfoService,
    private val deviceInfoService: DeviceInfoService,
    private val screenInfoService: ScreenInfoService,
    private val adDataService: AdDataService,
    private val metrics: CrashReportingMetrics,
    private val anrReporter: AppExitInfoAnrReporter?,
) {
    /**
     * Volatile so that a reporter published by enableCrashReporting on one thread is seen by
     * scanAnrs on any thread. It stays null until enabling gets past its construction.
     */
    @Volatile
    var crashReporter: U2_2? = null

    private val ioDispatcher: CoroutineContext = Dispatchers.IO
    private val clock: () -> Long = { System.currentTimeMillis() }
    private val appSessionId: String = ""
    /**
     * Claimed by compareAndSet in enableCrashReporting and reset only when enabling fails.
     */
    private val scanStarted = AtomicBoolean(false)
    private val handlerInstalled = AtomicBoolean(false)

    suspend fun enableCrashReporting(crashReportingConfig: CrashReportingConfig) {
        // compareAndSet is evaluated last, so a disabled config or a blank url returns without
        // claiming the flag, and a later valid config can still enable reporting.
        if (!crashReportingConfig.enabled || crashReportingConfig.url.isBlank() || !scanStarted.compareAndSet(false, true)) {
            return
        }
        try {
            val adData = withContext(ioDispatcher) { adDataService.fetchAdData() }
            val metadata = createCrashMetadata(adData)
            CrashReportDb.getInstance(context)
            // These are global settings, and each factory lambda hands back the instance injected
            // into this service.
            CrashDeliveryDefaults.uploadWorkerFactory = { sendPendingUseCase }
            CrashDeliveryDefaults.reportSenderFactory = { delivery }
            crashReporter = U2_2(crashReportingConfig.url, metadata)
            metrics.recordFeatureEnabled(true)
            MolocoLogger.info("CrashReportingService", "Crash reporting enabled \u2014 endpoint=" + crashReportingConfig.url)
            // Runs after crashReporter is assigned, because scanAnrs reads its metadata from that
            // field and does nothing while it is null.
            scanAnrs(crashReportingConfig.url)
            scanPendingCrashes()
        } catch (throwable: Throwable) {
            metrics.recordFeatureEnabled(false)
            MolocoLogger.error("CrashReportingService", "Crash reporting enable failed", throwable)
            // Clearing the flag allows a retry, but a reporter assigned before the failure stays
            // in crashReporter.
            scanStarted.set(false)
        }
    }

    suspend fun scanPendingCrashes() {
        // The settings are read from config on every call, so a changed flag takes effect on the
        // next scan.
        if (configService.crashReportingSettings().pendingScanDisabled) {
            return
        }
        try {
            if (configService.crashReportingSettings().useSendPendingUseCase) {
                sendPendingUseCase.execute("app_start_scan")
            } else {
                (delivery as CrashReportDeliveryImpl).deliverPending()
            }
        } catch (throwable: Throwable) {
            MolocoLogger.error("CrashReportingService", "Pending crash report scan failed", throwable)
            metrics.recordInternalError("pending_scan")
        }
    }

    fun createCrashMetadata(adData: String): CrashMetadata {
        val appInfo = appInfoService.appInfo()
        val deviceInfo = deviceInfoService.deviceInfo()
        val screenInfo = screenInfoService.screenInfo()
        // For example, flags with FLAG_DEBUGGABLE set give "debug", and any other flags give
        // "release".
        val buildType = if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) "debug" else "release"
        val primaryAbi = Build.SUPPORTED_ABIS?.firstOrNull() ?: ""
        val language = Locale.getDefault().toString()
        val width = screenInfo.widthPx
        val height = screenInfo.heightPx
        // A match on any one of these build markers marks the device as an emulator. A null field
        // counts as no match.
        val isEmulator = Build.FINGERPRINT?.contains("generic") == true ||
            Build.FINGERPRINT?.contains("emulator") == true ||
            Build.MODEL?.contains("Emulator") == true ||
            Build.MODEL?.contains("sdk_gphone") == true ||
            Build.HARDWARE?.contains("ranchu") == true ||
            Build.HARDWARE?.contains("goldfish") == true
        val display = Build.DISPLAY ?: ""
        val vmVersion = System.getProperty("java.vm.version")
        val country = Locale.getDefault().country
        // Stays false if the power service is missing, is not a PowerManager, or throws.
        var powerSaveMode = false
        try {
            val powerManager = context.getSystemService("power") as? PowerManager
            if (powerManager != null && powerManager.isPowerSaveMode) {
                powerSaveMode = true
            }
        } catch (ignored: Throwable) {
        }
        val pid = android.os.Process.myPid().toString()
        // The arguments are positional, so their order must follow the CrashMetadata constructor.
        // Power-save mode is passed as the text "true" or "false".
        return CrashMetadata(
            appSessionId, appInfo.appName, appInfo.appBundle, appInfo.appVersion, appInfo.sdkVersion, buildType,
            deviceInfo.manufacturer, deviceInfo.model, primaryAbi, language, width, height,
            isEmulator, display, deviceInfo.osApiLevel, vmVersion, adData, country, powerSaveMode.toString(), pid
        )
    }

    fun scanAnrs(reportingUrl: String) {
        // Returns at once when no ANR reporter was injected.
        val anrReporter = anrReporter ?: return
        try {
            val crashReporter = crashReporter
            if (crashReporter != null) {
                val metadata = crashReporter.d as CrashMetadata
                // Records an anr_report internal error for each callback that carries an error,
                // and does nothing on success.
                val onReported = { error: Throwable? ->
                    if (error != null) {
                        metrics.recordInternalError("anr_report")
                    }
                }
                // The inner catch charges a reporter failure to the reporter's own metrics and
                // counts it as zero persisted, so the outer catch sees only errors from the code
                // around it.
                val persisted = try {
                    anrReporter.reportAnrs(metadata, reportingUrl, onReported)
                } catch (throwable: Throwable) {
                    MolocoLogger.error("AppExitInfoAnrReporter", "ANR scan failed", throwable)
                    anrReporter.metrics.recordInternalError("anr_reporter")
                    0
                }
                if (persisted > 0) {
                    MolocoLogger.info("CrashReportingService", "Persisted $persisted ANR report(s) from ApplicationExitInfo")
                }
            }
        } catch (throwable: Throwable) {
            MolocoLogger.error("CrashReportingService", "ANR scan failed", throwable)
            metrics.recordInternalError("anr_scan")
        }
    }

    companion object {
        // Walks the cause chain (at most 20 links, no cycles) looking for a frame of the crash reporter itself.
        @JvmStatic
        fun isSdkCrash(throwable: Throwable?): Boolean {
            // Identity-based, so a cause chain that loops back to the same object stops even if
            // equals is overridden. For a chain A → B → A, the third add fails and the loop ends.
            val visited = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
            var current = throwable
            var depth = 0
            while (current != null && depth < 20 && visited.add(current)) {
                for (stackTraceElement in current.stackTrace) {
                    val className = stackTraceElement.className
                    // Only this package counts. Frames from other SDK packages, such as
                    // com.moloco.sdk.internal.services, do not make the result true.
                    if (className.startsWith("com.moloco.sdk.internal.error.crash")) {
                        return true
                    }
                }
                current = current.cause
                depth++
            }
            return false
        }
    }
}
