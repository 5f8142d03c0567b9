/*
 * Acts as a thread's uncaught-exception handler in two modes. Kind 0 forwards target, thread and
 * exception to a static helper. Any other kind first reports the exception through target, then
 * passes it on along a chain or ends the process.
 */
package app.dispatch2

import com.chartboost.sdk.impl.r7_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.b_2
import kotlin.system.exitProcess

class CrashHandler(private val target: Any?, private val kind: Int) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(owner: Thread, exception: Throwable) {
        when (kind) {
            0 -> r7_2.a(target as Thread.UncaughtExceptionHandler, owner, exception)
            else -> {
                val t = target as b_2
                // Any failure while reporting is caught, so the chaining below runs even when
                // reporting fails.
                try { t.a.T(exception) } catch (m: Throwable) {
                    // The handler itself faulted: log and record it, then chain anyway.
                    try {
                        MolocoLogger.error("CrashDetectorService", "Crash handling threw — chaining to the previous handler anyway", m)
                        t.b.b("detector_swallow")
                    } catch (ignored: Throwable) { /* not even logging worked — just chain */ }
                }
                val prev = t.c
                // If t.c is null, the process exits with status 2. Otherwise the same thread and
                // exception go to that handler's uncaughtException.
                if (prev == null) exitProcess(2) else prev.uncaughtException(owner, exception)
            }
        }
    }
}
