package app.lambdas

import com.inmobi.media.lm
import com.inmobi.sdk.InMobiSdk

/**
 * Runnable that hands the shared reference to the InMobi call selected by mode.
 */
class SdkInitTask(
    val holder: kotlin.jvm.internal.G_2,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            // Modes 0 to 3 call lm.a to lm.d, and any other mode calls InMobiSdk.a, all with the
            // same holder.
            0 -> lm.a(holder)
            1 -> lm.b(holder)
            2 -> lm.c(holder)
            3 -> lm.d(holder)
            else -> InMobiSdk.a(holder)
        }
    }
}
