/*
 * Runnable that hands a billing version and the context's package name to
 * IapLogger.flushPurchaseCache, guarded by CrashShield on IapLogger.
 */
package app.billing

import android.content.Context

import instrument.CrashShield

class PurchaseLogTask(
    val billingVersion: Int,
    val context: Context,
    val mode: Int
) : Runnable {
    override fun run() {
        // Both branches make the same call, so mode only picks between identical paths; any value
        // other than 0 takes the else branch.
        when (this.mode) {
            0 -> if (!CrashShield.isCrashing(IapLogger::class.java)) {
                try {
                    IapLogger.flushPurchaseCache(this.billingVersion, this.context.packageName)
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(IapLogger::class.java, e)
                }
            }

            else -> if (!CrashShield.isCrashing(IapLogger::class.java)) {
                try {
                    IapLogger.flushPurchaseCache(this.billingVersion, this.context.packageName)
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(IapLogger::class.java, e)
                }
            }
        }
    }
}
