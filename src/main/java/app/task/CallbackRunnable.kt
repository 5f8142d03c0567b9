package app.task

import app.functions.Action
import com.ironsource.A_2
import com.ironsource.og
import com.ironsource.zb
import com.vungle.ads.internal.util.z_2

/** Hands [task] to one of several receivers, or runs it, selected by [kind]. */
class CallbackRunnable(
    val task: Action,
    val kind: Int,
) : Runnable {
    @Override
    override fun run() {
        // Kinds 1 and 2 run the task directly on the current thread; the others hand it to a
        // receiver, and any kind above 6 goes to the last one.
        when (kind) {
            0 -> z_2.b(task)
            1 -> task.invoke()
            2 -> task.invoke()
            3 -> A_2.m(task)
            4 -> og.d(task)
            5 -> og.c(task)
            6 -> zb.g(task)
            else -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.A_2.a(task)
        }
    }
}
