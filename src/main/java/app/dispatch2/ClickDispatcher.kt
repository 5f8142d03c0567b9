/*
 * Routes a view click to one of eight handlers picked by kind, each using the same NoArgFunction
 * target.
 */
package app.dispatch2

import android.view.View
import com.chartboost.sdk.impl.qd
import com.vungle.ads.internal.embeddedbrowser.EmbeddedBrowserActivity
import functions.NoArgFunction

class ClickDispatcher(private val target: NoArgFunction, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kinds 0 to 5 and the fallback pass both target and the clicked view to a static helper,
        // and any kind outside 0 to 6 reaches the fallback.
        when (kind) {
            0 -> qd.a(target, view)
            1 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.B_2.a(target, view)
            2 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.G_2.a(target, view)
            3 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.H_2.a(target, view)
            4 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.u_2.a(target, view)
            5 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.x_2.a(target, view)
            // This kind ignores the view and just runs the target.
            6 -> target.invoke()
            else -> EmbeddedBrowserActivity.a(target, view)
        }
    }
}
