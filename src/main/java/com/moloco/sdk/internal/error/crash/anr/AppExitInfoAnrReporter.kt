/*
 * Turns ANR exit records into crash reports and stores them, keeping a persisted timestamp
 * watermark so each record is examined once. reportAnrs reads entries from exitInfoSource, keeps
 * ANRs newer than the watermark and within 90 days, oldest first, and for each one calls
 * buildReport, inserts the result through repository and then advances the watermark. buildReport
 * parses the trace with AnrTraceParser, drops ANRs whose main thread has no SDK frame, and builds
 * a CrashReport with the main thread as the crashed exception plus a frame-budgeted set of other
 * threads. toStackTraceModel converts parsed frames for both parts.
 */
package com.moloco.sdk.internal.error.crash.anr

import android.content.Context
import android.os.Build

import com.google.android.gms.internal.ads.tR
import com.moloco.sdk.acm.MetricsEvent
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.CrashReportingTunables
import com.moloco.sdk.internal.error.crash.SdkPackageMatcher
import com.moloco.sdk.internal.error.crash.CrashReportingMetrics
import com.moloco.sdk.internal.error.crash.data.CrashReportRepository
import com.moloco.sdk.internal.error.crash.data.CrashStoreSingletons
import com.moloco.sdk.internal.error.crash.data.InsertSuccess
import com.moloco.sdk.internal.error.crash.model.CrashEvent
import com.moloco.sdk.internal.error.crash.model.CrashException
import com.moloco.sdk.internal.error.crash.model.CrashMetadata
import com.moloco.sdk.internal.error.crash.model.CrashReport
import com.moloco.sdk.internal.error.crash.model.CrashSessionInfo
import com.moloco.sdk.internal.error.crash.model.DebugImagesContainer
import com.moloco.sdk.internal.error.crash.model.DeviceContext
import com.moloco.sdk.internal.error.crash.model.DeviceDetails
import com.moloco.sdk.internal.error.crash.model.ArtInfo
import com.moloco.sdk.internal.error.crash.model.ExceptionInfo
import com.moloco.sdk.internal.error.crash.model.ExceptionsContainer
import com.moloco.sdk.internal.error.crash.model.ModuleInfo
import com.moloco.sdk.internal.error.crash.model.OSDetails
import com.moloco.sdk.internal.error.crash.model.ProguardInfo
import com.moloco.sdk.internal.error.crash.model.SdkInfo
import com.moloco.sdk.internal.error.crash.model.StackTraceFrame
import com.moloco.sdk.internal.error.crash.model.StackTraceFrames
import com.moloco.sdk.internal.error.crash.model.ThreadsContainer

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * tunables is a function rather than a value, so each call reads the current limits;
 * maxAnrsPerScan is re-read on every loop pass in reportAnrs.
 */
internal class AppExitInfoAnrReporter(
    private val exitInfoSource: tR,
    private val context: com.quarono.lib.QuaroNoHelper,
    private val traceParser: AnrTraceParser,
    private val repository: CrashReportRepository,
    private val metrics: CrashReportingMetrics,
    private val tunables: () -> CrashReportingTunables,
) {
    /**
     * Re-fetched on every access; the "anr_watermark_ms" key holds the timestamp of the newest
     * entry already handled, and the !! throws if context.context is null.
     */
    private val watermarkPrefs get() = context.context!!.getSharedPreferences("moloco_crash_reporting", Context.MODE_PRIVATE)
    private val timeProvider: () -> Long = System::currentTimeMillis

    /**
     * Returns how many reports were inserted; onReportInserted gets the repository's report id and
     * the report's event id for each insert.
     */
    fun reportAnrs(metadata: CrashMetadata, appState: String, onReportInserted: (String, String) -> Unit): Int {
        val now = timeProvider()
        // With no stored watermark the default 0 lets every ANR from the last 90 days through on
        // the first scan.
        val watermark = watermarkPrefs.getLong("anr_watermark_ms", 0L)

        // d_3 is cast, invoked and compared against API level R; below it no entries are read, and
        // any throw from t() also yields an empty list.
        @Suppress("UNCHECKED_CAST")
        val exitInfos = if ((exitInfoSource.d_3 as () -> Int)() >= Build.VERSION_CODES.R) {
            runCatching { exitInfoSource.t() }.getOrDefault(emptyList())
        } else {
            emptyList()
        }

        // Sorting ascending makes the watermark only move forward as the loop runs, so progress
        // saved after each entry survives an interrupted scan. 90 days is 90 × 86_400_000 ms =
        // 7_776_000_000 ms.
        val recent = exitInfos
            // ApplicationExitInfo.REASON_ANR
            .filter { it.reason == 6 }
            .filter { it.timestamp > watermark }
            // Only ANRs from the last 90 days
            .filter { it.timestamp > now - 7_776_000_000L }
            .sortedBy { it.timestamp }

        if (recent.isEmpty()) return 0

        var reported = 0

        for (info in recent) {
            val report = try {
                buildReport(info, metadata)
            } catch (e: Exception) {
                // The entry is skipped, but the watermark write at the end of the pass still moves
                // past it, so it is not retried.
                MolocoLogger.error("AppExitInfoAnrReporter", "ANR trace unreadable", e)
                metrics.recordInternalError("anr_trace")
                null
            } catch (e: Error) {
                MolocoLogger.error("AppExitInfoAnrReporter", "ANR scan stopped", e)
                metrics.recordInternalError("anr_trace_error")
                // Advances the watermark past the failing entry before stopping, so the next scan
                // starts after it.
                val ts = info.timestamp
                if (ts > watermarkPrefs.getLong("anr_watermark_ms", 0L)) {
                    watermarkPrefs.edit().putLong("anr_watermark_ms", ts).commit()
                }
                break
            }

            // A null report (no trace, no main thread, or no SDK frame on it) records nothing and
            // only advances the watermark.
            if (report != null) {
                try {
                    metrics.recorder.record(MetricsEvent("moloco_anr_detected"))
                } catch (e: Throwable) {
                    // Metric failures are ignored
                }
                // Reports beyond maxAnrsPerScan are counted by the metric above but not inserted,
                // and the watermark still moves past them.
                if (reported < tunables().maxAnrsPerScan) {
                    when (val result = repository.insertReport(report, metadata.appVersion, appState, now)) {
                        is InsertSuccess -> {
                            onReportInserted(result.reportId, report.eventId)
                            reported++
                        }
                        // This result ends the scan without advancing the watermark for this
                        // entry, so it is looked at again next time.
                        CrashStoreSingletons.defaultInstance -> break
                        CrashStoreSingletons.fallbackInstance -> metrics.recordInternalError("anr_too_large")
                    }
                }
            }

            // commit() writes synchronously, so the saved position matches the entries already
            // processed.
            val ts = info.timestamp
            if (ts > watermarkPrefs.getLong("anr_watermark_ms", 0L)) {
                watermarkPrefs.edit().putLong("anr_watermark_ms", ts).commit()
            }
        }

        return reported
    }

    private fun onParseError(e: Exception) {
        MolocoLogger.error("AppExitInfoAnrReporter", "ANR trace read failed", e)
    }

    @Throws(IOException::class)
    @Suppress("CyclomaticComplexMethod")
    private fun buildReport(info: TaskRequest, metadata: CrashMetadata): CrashReport? {
        val traceStream = info.traceInputStream() ?: return null
        // use closes the reader and the trace stream; read failures are logged through
        // onParseError and the parser returns whatever threads it had built. One slot of
        // maxThreadsPerAnr is left for main, e.g. 8 gives up to 7 workers plus main.
        val threads = BufferedReader(InputStreamReader(traceStream, Charsets.UTF_8)).use { reader ->
            traceParser.parseAnrTrace(
                reader = reader,
                maxThreads = tunables().maxThreadsPerAnr - 1,
                maxStackDepth = tunables().maxFramesPerStack,
                isMolocoFrame = SdkPackageMatcher::isSdkClassName,
            ) { onParseError(it) }
        }

        // The parser keeps the first "main" it sees as the main thread, so firstOrNull picks that
        // one; a later thread with the same name can only be present as a worker.
        val mainThread = threads.firstOrNull { it.threadName == "main" } ?: return null
        // hasMolocoFrame is checked on all main-thread frames, even those past maxFramesPerStack,
        // so an SDK frame deep in the stack still qualifies.
        if (!mainThread.hasMolocoFrame) return null

        val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            setTimeZone(TimeZone.getTimeZone("UTC"))
        }
        val timestampMs = info.timestamp
        // format accepts the epoch milliseconds as a Number; 0 gives "1970-01-01T00:00:00.000Z".
        val timestampCompact = dateFormatter.format(timestampMs)
        val stackTraces = toStackTraceModel(mainThread)
        // A UUID without its four dashes is 32 hex characters.
        val eventId = UUID.randomUUID().toString().replace("-", "")

        var description = info.description ?: "Application Not Responding"
        // For a 9000-char description with a high surrogate at index 8191 the cut is at 8191, so
        // the pair at 8191–8192 is dropped whole.
        if (description.length > 8192) {
            // Do not cut a surrogate pair in half
            description = description.substring(0, if (Character.isHighSurrogate(description[8191])) 8191 else 8192)
        }

        // The report timestamp is in whole seconds, e.g. 5_250 ms becomes 5.
        val report = CrashReport(
            eventId = eventId,
            timestamp = timestampMs / 1000,
            sdk = SdkInfo(),
            debugImages = DebugImagesContainer(
                exceptions = listOf(
                    ExceptionInfo(
                        type = "ApplicationNotResponding",
                        signal = null,
                        value = description,
                        osThreadID = mainThread.threadId,
                        stackTraces = CrashSessionInfo(
                            frameMode = "AppExitInfo",
                        ),
                        stackTraceFrames = stackTraces,
                    ),
                ),
            ),
            threads = ThreadsContainer(
                exceptions = run {
                    // Read once, so the thread count, per-stack cap and total budget below all
                    // come from the same tunables snapshot.
                    val tunables = tunables()
                    val workerThreads = threads
                        .filter { it !== mainThread }
                        .filter { it.frames.isNotEmpty() }
                    // Workers come first and main last; take caps the whole list at
                    // maxThreadsPerAnr.
                    val prioritized = (workerThreads + listOf(mainThread))
                        .take(tunables.maxThreadsPerAnr)
                    // Worker threads stop being added once the total frame budget is exceeded
                    val budgeted = mutableListOf<ThreadTrace>()
                    var totalFrames = 0
                    for (t in prioritized) {
                        // Counts the frames toStackTraceModel will actually emit: a thread with 80
                        // frames and a cap of 64 adds 64.
                        val depth = minOf(t.frames.size, tunables.maxFramesPerStack)
                        // Only workers are tested against maxAnrTotalFrames; main's own depth
                        // never triggers the stop.
                        if (t !== mainThread && totalFrames + depth > tunables.maxAnrTotalFrames) break
                        budgeted.add(t)
                        totalFrames += depth
                    }
                    budgeted.map { thread ->
                        val isMainThread = thread === mainThread
                        // Main reuses the frames already built for the exception entry, so both
                        // places show the same stack.
                        val frames = if (isMainThread) stackTraces else toStackTraceModel(thread)
                        CrashException(
                            osThreadID = thread.threadId,
                            isCrashed = isMainThread,
                            threadName = thread.threadName,
                            stackTraceFrames = frames,
                        )
                    }
                },
            ),
            exceptions = metadata.proguardUuid
                ?.takeIf { it.isNotBlank() }
                ?.let { uuid ->
                    ExceptionsContainer(
                        proguardImages = listOf(ProguardInfo(imageUUID = uuid)),
                    )
                },
            context = CrashEvent(
                deviceContext = DeviceContext(
                    bundleIdentifier = metadata.appIdentifier,
                    appName = metadata.appName,
                    appVersion = metadata.appVersion,
                    appBuild = metadata.appVersionCode,
                    deviceName = metadata.buildType,
                ),
                deviceDetails = DeviceDetails(
                    deviceModel = metadata.deviceModel,
                    deviceMake = metadata.deviceManufacturer,
                    cpuArch = metadata.deviceArch,
                    locale = metadata.deviceLocale,
                    screenHeight = metadata.screenHeightPixels,
                    screenWidth = metadata.screenWidthPixels,
                    simulator = metadata.isSimulator,
                ),
                osDetails = OSDetails(
                    systemBuild = metadata.osBuild,
                    systemVersion = metadata.apiLevel,
                ),
                runtimeDetails = ArtInfo(
                    runtime = metadata.runtimeVersion,
                ),
                securityContainer = ModuleInfo(
                    jailBroken = UUID.randomUUID().toString().replace("-", ""),
                    jailBreakReports = UUID.randomUUID().toString().replace("-", "").take(16),
                ),
            ),
            tags = mapOf(
                "platform" to "android",
                "OS" to "Android ${Build.VERSION.RELEASE}",
                "App" to metadata.appName,
                "AppVersion" to metadata.appVersion,
                "BundleID" to metadata.appIdentifier,
                "appVersionMismatch" to "false",
            ),
            extras = buildMap {
                // The "idfa" key is present only when metadata has one.
                metadata.idfa?.let { put("idfa", it) }
                put("regionFormat", metadata.regionFormat)
                put("lowPowerModeEnabled", metadata.lowPowerModeEnabled)
                put("pid", metadata.pid)
                put("crashWindowBegin", timestampCompact)
                put("crashWindowEnd", timestampCompact)
                // RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                put("anrForeground", (info.importance <= 100).toString())
            },
        )

        return report
    }

    /**
     * Takes the first maxFramesPerStack frames in trace order and then reverses them, so the last
     * captured frame comes first in the output.
     */
    private fun toStackTraceModel(thread: ThreadTrace): StackTraceFrames {
        val maxFrames = tunables().maxFramesPerStack
        val limitedFrames = thread.frames.take(maxFrames)
        return StackTraceFrames(
            frames = limitedFrames.asReversed().map { frame ->
                StackTraceFrame(
                    instructionAddress = frame.methodName,
                    symbolAddress = frame.className,
                    imageAddress = frame.fileName,
                    method = frame.lineNumber,
                    rawFunction = null,
                    inApp = SdkPackageMatcher.isSdkClassName(frame.className),
                )
            },
        )
    }
}
