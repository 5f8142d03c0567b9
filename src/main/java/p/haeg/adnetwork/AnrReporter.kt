/*
 * Filters ANR stack traces, classifies them, and sends them as analytics events.
 * startAnrMonitoring only acts when a context exists and the app is in the foreground. On API 30+
 * it hands collection to DisabledResolution, with a callback that feeds reportAnr; on older
 * versions it runs a ResolvedPolicy task. reportAnrFromError sends a throwable's stack text down
 * the same path. parseAndReportAnr drops traces whose main thread is runnable, prepends the
 * current ad references, and chooses SDK_ANR or APP_ANR from the first stack frame.
 */
package p.haeg.adnetwork

import M6.B_2
import android.os.Build
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import io.bidmachine.media3.extractor.mp4.h

internal object AnrReporter {

    fun reportAnr(data: String, tag: String = "ANR") {
        parseAndReportAnr(data, tag)
    }

    fun parseAndReportAnr(data: String, tag: String) {
        // The limit of 2 splits only at the first ')', so list[0] is the thread header and list[1]
        // holds every frame; a trace with no ')' gives one element and is ignored.
        val list = data.split("\\)".toRegex(), 2)
        if (list.size > 1) {
            // Skip traces whose main thread is still runnable
            if (!list[0].contains("state = RUNNABLE") && !list[0].contains("tid=1 Runnable")) {
                // This local shadows the parameter, so the sent payload is the ad references, a
                // blank line, then the raw trace.
                val data = if (AdTestManager.instance.getConfigHolder().isMediationIntegrated()) {
                    AdTestManager.instance.getConfigHolder().directMediationAdReferences.toString() + "\n\n" + data
                } else {
                    AdTestManager.instance.getAdReferences().toString() + "\n\n" + data
                }

                // The first frame after the thread header tells SDK code from app code
                val firstFrame = list[1].lineSequence().map { it.trim() }.firstOrNull { it.startsWith("at ") } ?: ""
                // Example: a first frame "at com.mibefen.x.Y.run(...)" gives SDK_ANR; when no line
                // starts with "at ", firstFrame is empty and the event is APP_ANR.
                if (firstFrame.contains("p.haeg.w") || firstFrame.contains("com.mibefen")) {
                    Analytics.sendEvent(EventType.SDK_ANR, tag, data)
                } else {
                    Analytics.sendEvent(EventType.APP_ANR, tag, data)
                }
            }
        }
    }

    internal fun startAnrMonitoring(taskDispatcher: B_2) {
        try {
            MibeFen.getContext()?.let {
                if (ForegroundActivityManager.INSTANCE.isAppInForeground()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        DisabledResolution.INSTANCE.collectAnrReports(it, taskDispatcher, AnrReportCallback)
                    } else {
                        ResolvedPolicy.execute(h(12))
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    internal fun reportAnrFromError(error: ParcelUtils) {
        error.cause?.let { throwable ->
            ClassAvailability.getStackTraceText(throwable)?.let {
                AnrReporter.reportAnr(it)
            }
        }
    }

    private val AnrReportCallback: (String, String) -> Unit =
        { desc, name -> reportAnr(desc, name) }
}
