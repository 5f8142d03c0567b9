/*
 * TaskDispatcher is one class that implements many unrelated single-method callback interfaces,
 * and its task number decides which static helper each callback forwards to. The create, evaluate,
 * fromBundle and onPurchasesUpdated methods each pick between fixed delegates by task. Several
 * overrides ignore task and always delegate the same way. The onCompleted method runs one of
 * several feature-enable routines: it installs a crash handler and uploads stored instrument
 * reports, uploads sorted error reports, or starts a periodic watchdog. Apart from task, all state
 * it touches lives in shared singletons such as CrashHandler, Watchdog and CrashGuard.
 */
package app.core

import app.components.InstanceFactory
import app.concurrent.DefaultExecutor
import app.crash.CrashHandler
import app.crash.CrashReports
import app.encoding.EventEncoders
import app.errors.ErrorReport
import app.features.FeatureState
import app.inject.ProviderHandler
import app.instrument.InstrumentState
import app.instrument.ReportCallback
import app.instrument.ReportFileFilter
import app.instrument.ReportFiles
import app.safety.CrashGuard
import app.support.EncodableEvent
import app.support.SdkUtils
import app.transport.PayloadTransformer
import app.util.SharedComparator
import app.watchdog.Watchdog
import app.watchdog.WatchdogScheduler

import android.os.Bundle
import android.util.Log
import android.view.SurfaceView

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.media3.common.DebugViewProvider

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.chartboost.sdk.impl.eh
import com.chartboost.sdk.impl.yg
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.internal.FeatureManager
import com.facebook.internal.Utility
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.inmobi.media.x30

import java.io.File
import java.io.InputStream
import java.io.ObjectInputStream
import java.nio.charset.Charset
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// One object serving many single-method callbacks; task selects which behaviour is used.
class TaskDispatcher(
    @JvmField val task: Int
) : InstanceFactory, com.vungle.ads.internal.util.n_2, Id3Decoder.FramePredicate,
    FeatureManager.Callback, ProviderHandler, Bundleable.Creator<Bundleable>, yg,
    PayloadTransformer, PurchasesUpdatedListener, VisualTransformation,
    DebugViewProvider {

    /**
     * Tasks 0, 1 and 4 call registrar factories with the container, and 7, 8 and 9 return one of
     * three executors. Any other task, for example 2 or 25, falls through to
     * DefaultExecutor.INSTANCE, so no task value makes this method fail to pick a branch.
     */
    override fun create(container: DependencyContainer): Any = when (task) {
        0 -> FirebaseSessionsRegistrar.b(container)
        1 -> FirebaseSessionsRegistrar.a(container)
        4 -> AbtRegistrar.a(container)
        // The cast throws ClassCastException if the provider's value is not a
        // ScheduledExecutorService.
        7 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
        8 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
        9 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
        else -> DefaultExecutor.INSTANCE
    }

    /**
     * The provider is accepted and ignored whatever task is.
     */
    override fun handle(provider: Provider<*>) = Unit

    /**
     * All five ints are passed through unchanged to whichever predicate the task selects.
     */
    override fun evaluate(
        state: Int,
        flags: Int,
        syncSampleIndex: Int,
        header: Int,
        frame: Int
    ): Boolean =
        when (task) {
            // Only task 3 reaches the Mp3Extractor predicate, and every other task uses the
            // Id3Decoder one.
            3 -> Mp3Extractor.b(state, flags, syncSampleIndex, header, frame)
            else -> Id3Decoder.a(state, flags, syncSampleIndex, header, frame)
        }

    override fun fromBundle(bundle: Bundle): Bundleable = when (task) {
        // Task 15 rebuilds a whole AdPlaybackState from the bundle, and any other task rebuilds a
        // single AdGroup.
        15 -> AdPlaybackState.a(bundle)
        else -> AdPlaybackState.AdGroup.a(bundle)
    }

    /**
     * This is an identity transform: the text comes back unchanged and offsets map one to one.
     */
    override fun filter(text: AnnotatedString): TransformedText = TransformedText(text, OffsetMapping.Identity)

    /**
     * Ignores task and delegates straight to DebugViewProvider.b.
     */
    override fun getDebugPreviewSurfaceView(width: Int, height: Int): SurfaceView =
        DebugViewProvider.b(width, height)

    /**
     * Task 5 stores the flag whether it is true or false, tasks 12 and 13 act only when it is
     * true, and every other task starts the watchdog when it is true.
     */
    override fun onCompleted(enabled: Boolean) {
        when (task) {
            // A class that CrashGuard already marks as crashing is skipped, and a failure while
            // setting the flag is handed to CrashGuard instead of propagating to the caller.
            5 -> if (!CrashGuard.isCrashing(FeatureState::class.java)) {
                try {
                    FeatureState.enabled.set(enabled)
                } catch (e: Throwable) {
                    CrashGuard.handle(FeatureState::class.java, e)
                }
            }
            12 -> if (enabled) {
                // Holding the lock makes the null check and the install one atomic step, so two
                // concurrent calls cannot both install a handler.
                synchronized(CrashHandler.lock) {
                    // Stored crash reports are processed before the handler check, and only while
                    // auto-logging is enabled.
                    if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                        CrashReports.process()
                    }
                    // A repeated call only logs a warning, so the handler chain is never wrapped
                    // twice.
                    if (CrashHandler.instance != null) {
                        Log.w("X0.b", "Already enabled!")
                    } else {
                        // wrap the current default handler so it is still called
                        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                        // The new handler receives the previous default handler, and instance is
                        // assigned before the global default is replaced.
                        val handler = CrashHandler(previousHandler)
                        CrashHandler.instance = handler
                        Thread.setDefaultUncaughtExceptionHandler(handler)
                    }
                }
                if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                    InstrumentState.crashShieldEnabled = true
                    if (FacebookSdk.getAutoLogAppEventsEnabled() && !Utility.isDataProcessingRestricted()) {
                        // A missing directory and a failed listing, where listFiles returns null,
                        // both give an empty array, so the loop simply does nothing.
                        val reportDir = ReportFiles.getReportDir()
                        val files: Array<File> = if (reportDir == null) {
                            emptyArray()
                        } else {
                            reportDir.listFiles(ReportFileFilter(2)) ?: emptyArray()
                        }
                        val requests = ArrayList<GraphRequest>()
                        for (file in files) {
                            // Invalid reports are skipped, and each valid one becomes one POST to
                            // "<application id>/instruments" carrying its string under
                            // "crash_shield".
                            val report = SdkUtils.readInstrumentReport(file)
                            if (report.isValid()) {
                                val payload = JSONObject()
                                try {
                                    payload.put("crash_shield", report.toString())
                                    requests.add(
                                        GraphRequest.newPostRequest(
                                            null,
                                            String.format("%s/instruments", FacebookSdk.getApplicationId()),
                                            payload,
                                            ReportCallback(report, 0)
                                        )
                                    )
                                } catch (e: JSONException) {
                                    // reports that cannot be serialized are skipped
                                }
                            }
                        }
                        // All requests go out in one asynchronous batch, and no batch is created
                        // when no file produced a request.
                        if (requests.isNotEmpty()) {
                            GraphRequestBatch(requests).executeAsync()
                        }
                    }
                    // CrashGuard is switched on only after the upload attempt, and only when
                    // CrashShield is enabled.
                    CrashGuard.enabled = true
                }
                FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)
            }
            // All three conditions must hold: enabled is true, auto-logging is on and data
            // processing is not restricted.
            13 -> if (enabled && FacebookSdk.getAutoLogAppEventsEnabled() && !Utility.isDataProcessingRestricted()) {
                val reportDir = ReportFiles.getReportDir()
                val files: Array<File> = if (reportDir == null) {
                    emptyArray()
                } else {
                    reportDir.listFiles(ReportFileFilter(3)) ?: emptyArray()
                }
                val reports = ArrayList<ErrorReport>()
                for (file in files) {
                    val report = ErrorReport()
                    val name = file.name
                    report.fileName = name
                    val data = ReportFiles.readReport(name)
                    if (data != null) {
                        report.timestamp = data.optLong("timestamp", 0L)
                        // The null fallback leaves errorMessage null when the key is absent.
                        report.errorMessage = data.optString("error_message", null)
                    }
                    // Because optLong falls back to 0, a report with data present is kept exactly
                    // when it has a message. When readReport returns null, both fields keep
                    // whatever ErrorReport starts with.
                    if (report.errorMessage != null && report.timestamp != null) {
                        reports.add(report)
                    }
                }
                // Sorting happens before the cap, so the comparator's order decides which reports
                // are sent.
                reports.sortWith(SharedComparator(4))
                // send at most 1000 reports
                val array = JSONArray()
                // Only the first 1000 are copied. For example, with 1500 reports, indexes 0 to 999
                // go into the array.
                var i = 0
                while (i < reports.size && i < 1000) {
                    array.put(reports[i])
                    i++
                }
                // The callback receives the full reports list, including any beyond the first
                // 1000.
                ReportFiles.sendReports("error_reports", array, ReportCallback(reports, 1))
            }
            else -> if (enabled) {
                // The class lock plus the getAndSet on started mean the watchdog is started at
                // most once while started stays true, even if several dispatchers fire.
                synchronized(Watchdog::class.java) {
                    if (!CrashGuard.isCrashing(Watchdog::class.java)) {
                        try {
                            // start only once
                            if (!Watchdog.started.getAndSet(true)) {
                                if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                                    Watchdog.sendReports()
                                }
                                if (!CrashGuard.isCrashing(WatchdogScheduler::class.java)) {
                                    try {
                                        // The task runs immediately, then 500 ms after each run
                                        // finishes (fixed delay, not fixed rate).
                                        WatchdogScheduler.executor.scheduleWithFixedDelay(
                                            WatchdogScheduler.task, 0L, 500L, TimeUnit.MILLISECONDS
                                        )
                                    } catch (e: Throwable) {
                                        // Scheduling failures are recorded against
                                        // WatchdogScheduler, and other startup failures against
                                        // Watchdog.
                                        CrashGuard.handle(WatchdogScheduler::class.java, e)
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            CrashGuard.handle(Watchdog::class.java, e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Task 25 routes to x30.a and any other task to x30.b. The list may be null and is passed on
     * as is.
     */
    override fun onPurchasesUpdated(result: BillingResult, list: MutableList<Purchase>?) {
        when (task) {
            25 -> x30.a(result, list)
            else -> x30.b(result, list)
        }
    }

    /**
     * Ignores task and delegates stream wrapping to o_2.a.
     */
    override fun a(stream: InputStream): ObjectInputStream =
        com.vungle.ads.internal.util.o_2.a(stream)

    override fun apply(value: Any?): Any {
        // This is an unchecked cast: any value other than an EncodableEvent throws
        // ClassCastException.
        val event = value as EncodableEvent
        // The encoder's string output is returned as UTF-8 bytes.
        return EventEncoders.encoder.encode(event).toByteArray(Charset.forName("UTF-8"))
    }

    /**
     * Ignores task and returns eh.h() directly.
     */
    override fun a(): Boolean = eh.h()
}
