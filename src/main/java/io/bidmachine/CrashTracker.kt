/*
 * Reports crashes saved by earlier runs and, when the config enables it, installs an uncaught
 * exception handler. reportAndInit always launches reportPendingCrashes on the background scope,
 * then installs the handler at most once. Each stored file becomes a header map that trackCrash
 * turns into a CrashReport event.
 */
package io.bidmachine

import android.content.Context
import android.text.TextUtils

import androidx.annotation.VisibleForTesting

import io.bidmachine.protobuf.SdkCrashSignalConfig
import io.bidmachine.util.BidMachineUtils
import io.bidmachine.util.DispatcherProvider
import io.bidmachine.utils.SdkError

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object CrashTracker {

    private val dispatchers = DispatcherProvider.shared
    /**
     * SupervisorJob keeps one failed report launch from cancelling the scope, so later
     * reportAndInit calls can still launch work.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.background())
    private val crashTrackerStarted = AtomicBoolean(false)

    @JvmStatic
    fun reportAndInit(context: Context, crashSignalConfig: SdkCrashSignalConfig) {
        val appContext = context.applicationContext
        scope.launch {
            reportPendingCrashes(appContext)
        }
        if (crashSignalConfig.crashTrackingEnabled) {
            // Only the first call with tracking enabled wins this flip, so the handler is never
            // wrapped around itself. If installation throws, the flag stays true and no retry
            // happens.
            if (crashTrackerStarted.compareAndSet(false, true)) {
                try {
                    val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                    Thread.setDefaultUncaughtExceptionHandler(
                        BidMachineExceptionHandler(
                            appContext,
                            defaultUncaughtExceptionHandler
                        )
                    )
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    private fun trackCrash(headers: Map<String, String>) {
        val trackingObject = BidMachineTrackingObject()
        val startMsString = headers["startMs"]
        val startMs = startMsString?.let { BidMachineUtils.parseLongOrNull(it) } ?: 0L
        val finishMsString = headers["finishMs"]
        val finishMs = finishMsString?.let { BidMachineUtils.parseLongOrNull(it) } ?: 0L
        var statusMessage = headers["message"]
        statusMessage = statusMessage ?: "Exception"

        // A missing extendedMessage becomes "Unknown", so the nested SdkError is dropped only when
        // the header is present but empty.
        val t_statusDescription = headers["extendedMessage"] ?: "Unknown"
        val x_statusDescription = if (!TextUtils.isEmpty(t_statusDescription)) {
            SdkError(-1, t_statusDescription)
        } else null

        val status = SdkError(
            104,
            statusMessage,
            true,
            x_statusDescription
        )
        trackingObject.trackEvent(
            TrackEventType.CrashReport, startMs, finishMs, null, null, status
        )
    }

    @VisibleForTesting
    fun reportPendingCrashes(applicationContext: Context) {
        // Отправка сохраненных крашей
        val crashFiles = crashFiles(applicationContext)
        for (file in crashFiles) {
            if (file.isFile) {
                val fileBody: String? = try {
                    x6.j.K(file, J6.a_2.a)
                } catch (ignored: Throwable) {
                    null
                }
                // Files that can't be read or whose headers parse to null stay on disk for the
                // next call; deletion follows a returned trackCrash.
                if (fileBody != null) {
                    val headers = parseCrash(fileBody)
                    if (headers != null) {
                        trackCrash(headers)
                        file.delete()
                    }
                }
            }
        }
    }
}
