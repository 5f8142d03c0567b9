/*
 * Runnable that hands a captured target and boolean flag to the call chosen by mode, so the pair
 * can run later, for example from a queue or handler. Target is cast to that mode's expected type
 * only when run() executes, so a mismatch throws then, not at construction. Modes 7 and 8 do their
 * work inline, and every other mode delegates to a static call.
 */
package app.lambdas

import android.content.Context
import android.webkit.WebView
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import com.applovin.impl.q4_2
import com.applovin.impl.t8
import com.google.android.gms.internal.firebase_auth_api.U2_2
import com.inmobi.media.k30
import com.ironsource.r9
import p.haeg.adnetwork.ji

/**
 * Runnable that passes a target and a boolean flag to the call selected by mode.
 */
class FlaggedTask(
    val mode: Int,
    val target: Any,
    val flag: Boolean
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> k30.a(target as Context, flag)
            1 -> AudioRendererEventListener.EventDispatcher.a(
                target as AudioRendererEventListener.EventDispatcher, flag
            )
            2 -> q4_2.k(target as q4_2, flag)
            3 -> t8.c(target as WebView, flag)
            4 -> com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher.g(
                target as com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher,
                flag
            )
            5 -> r9.b(target as r9, flag)
            6 -> com.mbridge.msdk.system.a_2.c(
                target as com.mbridge.msdk.system.a_2, flag
            )
            7 -> {
                val adapter = target as io.bidmachine.ads.networks.mraid.a_2
                // A Throwable from reading b or calling j is caught and passed to i, so this
                // branch does not throw past that point; the cast above sits outside the try.
                try {
                    val mraidView = adapter.b
                    // Nothing happens when no view is held.
                    if (mraidView != null) {
                        mraidView.j.j(flag)
                    }
                } catch (e: Throwable) {
                    io.bidmachine.core.a_2.i(e)
                }
            }
            8 -> {
                val u2Obj = target as U2_2
                // Value read but not used.
                io.bidmachine.media3.common.util.s_2.a_5
                val player = (u2Obj.d as io.bidmachine.media3.exoplayer.p_2).b
                // Only a real change is stored and sent; passing the current value again sends
                // nothing.
                if (player.b0_2 != flag) {
                    player.b0_2 = flag
                    val msg = com.google.android.exoplayer2.m_2(flag, 6)
                    // The message built from the flag and 6 is sent with code 23 only after the
                    // new value is stored.
                    player.n.e(23, msg)
                }
            }
            else -> ji.s(target as ji, flag)
        }
    }
}
