/*
 * Selects one of three five-argument factories by kind. Kinds 0 and 1 pass target and all five
 * arguments, cast to fixed types, to two static helpers on the same class. Any other kind builds
 * an object from a configuration held in target combined with the call's five arguments.
 */
package app.dispatch2

import android.content.Context
import android.view.SurfaceView
import androidx.compose.ui.graphics.toArgb
import com.chartboost.sdk.impl.dj
import com.chartboost.sdk.impl.g1
import com.chartboost.sdk.impl.p8
import com.chartboost.sdk.impl.s1_2
import com.moloco.sdk.internal.ortb.model.E_2
import flow.Flow
import flow.SourceState
import functions.BinaryFunction
import functions.FiveArgFunction
import functions.NoArgFunction

class AdViewFactory(private val target: Any?, private val kind: Int) : FiveArgFunction {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
    ): Any? = when (kind) {
        0 -> s1_2.b(target as s1_2, p1 as Context, p2 as SurfaceView, p3 as g1, p4 as dj, p5 as p8)
        1 -> s1_2.a(target as s1_2, p1 as Context, p2 as SurfaceView, p3 as g1, p4 as dj, p5 as p8)
        else -> run {
            val context = p1 as Context
            val config = target as E_2
            com.moloco.sdk.internal.G_2(
                context,
                com.moloco.sdk.internal.s_2.g(config.d, config.e),
                (config.c * context.resources.displayMetrics.density).toInt(),
                config.a ?: context.getString(2131951825),
                config.f.toArgb(),
                (config.g ?: com.moloco.sdk.internal.N_2.a).toArgb(),
                config.b,
                p2 as Flow,
                p3 as SourceState,
                p4 as BinaryFunction,
                p5 as NoArgFunction,
            )
        }
    }
}
