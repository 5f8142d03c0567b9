/*
 * Packs seven two-argument callbacks into one ComposeBlock class. The constructor's kind picks the
 * branch, and first and second are values captured up front. The two arguments to invoke arrive at
 * call time. Every branch casts its values only when invoke runs, so a kind that does not match
 * the stored values fails there with ClassCastException. Kinds 0 and 2 to 5 forward straight to a
 * static helper. Kind 1 converts a height before building an object, and the fallback fills a
 * shared array slot by slot.
 */
package app.dispatch2

import android.content.Context
import androidx.compose.ui.geometry.Offset
import com.chartboost.sdk.impl.b9
import com.chartboost.sdk.impl.ia
import com.chartboost.sdk.impl.m7_2
import com.chartboost.sdk.impl.u5_2
import elements.BaseElement
import elements.Element
import flow.Flow
import functions.ComposeBlock
import functions.NoArgFunction
import kotlin.jvm.internal.E_2

class ActionDispatcher(private val kind: Int, val first: Any?, val second: Any?) :
    ComposeBlock {
    /**
     * Any kind outside 0 to 5, including negatives, takes the else branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> b9.a(
            first as ia,
            second as Context,
            p1 as u5_2,
            p2 as m7_2,
        )
        1 -> run {
            val context = p1 as Context
            val ctx = p2 as Flow
            val id = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.l_2.j
            val width = first as Int
            // A null height becomes 0, so the scaled height passed on is also 0.
            val heightDp = (second as Int?) ?: 0
            val density = context.resources.displayMetrics.density
            // The height is scaled by screen density and truncated, while width from first is
            // passed unchanged. For example, 100 at density 2.75 gives 275, and 33 at density 1.5
            // gives 49.5, which truncates to 49.
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.l_2(
                context,
                ctx,
                width,
                (heightDp * density).toInt(),
            )
        }
        2 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.a_2.c.a(
            first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.l_2,
            second as NoArgFunction,
            p1 as Offset,
            p2 as Offset,
        )
        3 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.g.a(
            first as NoArgFunction,
            second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.g,
            p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g,
            p2 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g,
        )
        4 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.h.b.a(
            first as NoArgFunction,
            second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.d,
            p1 as Offset,
            p2 as Offset,
        )
        5 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.k.g.a(
            first as NoArgFunction,
            second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.m_2,
            p1 as Offset,
            p2 as Offset,
        )
        else -> {
            // Stores the element at the next slot and advances the shared counter.
            val index = (second as E_2).b++
            (first as Array<BaseElement>)[index] = p2 as Element
            // The unused p1 is ignored, and Unit is returned so the branch still yields a value.
            Unit
        }
    }
}
