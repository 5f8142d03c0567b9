/*
 * Animator listener that branches on mode in each callback, casting target to the type that mode
 * expects; a mismatch throws ClassCastException when the callback fires. Mode 3 pairs its
 * callbacks: onAnimationStart switches the weakly held view to a hardware layer, and
 * onAnimationEnd and onAnimationCancel both switch it back to none, so the view is reset however
 * the animation stops. The other modes act only on end or cancel and fall back to the adapter's
 * empty start.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import io.bidmachine.iab.utils.s_2
import io.bidmachine.iab.vast.activity.n_2
import java.lang.ref.WeakReference
import v3.i

class ViewAnimationListener(
    val target: Any,
    val mode: Int
) : AnimatorListenerAdapter() {

    // Mode 3: holds the view weakly and gives it a hardware layer while it animates.
    constructor(view: View) : this(WeakReference(view), 3)

    override fun onAnimationCancel(animation: Animator) {
        when (mode) {
            1 -> {
                super.onAnimationCancel(animation)
                // Clears the animator's listener list, this one included, so removed listeners get
                // no further callbacks from this animator after the cancel.
                animation.removeAllListeners()
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val view = (target as WeakReference<View>).get()
                // If the view has been garbage-collected, get() returns null and the layer reset
                // is skipped.
                view?.setLayerType(View.LAYER_TYPE_NONE, null)
            }
            else -> super.onAnimationCancel(animation)
        }
    }

    final override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> (target as HideBottomViewOnScrollBehavior<*>).h = null
            1 -> {
                super.onAnimationEnd(animation)
                val view = (target as s_2).b
                if (view != null) {
                    // Only a view that ended fully transparent (alpha exactly 0.0) stops taking
                    // clicks; for example, 0.5 leaves it clickable.
                    view.isClickable = view.alpha != 0.0f
                }
            }
            2 -> {
                // GONE hides the view and also frees its layout space once the animation ends.
                super.onAnimationEnd(animation)
                (target as n_2).h.d.visibility = View.GONE
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val view = (target as WeakReference<View>).get()
                view?.setLayerType(View.LAYER_TYPE_NONE, null)
            }
            else -> {
                // Every mode not matched above lands here; it calls q() on the target and then
                // starts its r, in that order.
                val lottie = target as i
                lottie.q()
                lottie.r.start()
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val view = (target as WeakReference<View>).get()
                // A hardware layer lets the view animate without redrawing its content each frame.
                view?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            }
            else -> super.onAnimationStart(animation)
        }
    }
}
