/*
 * Fades a view between fully transparent and the alpha captured by saveState. applyState sets the
 * starting alpha, and createAnimator animates toward the ending alpha.
 */
package io.bidmachine.rendering.model.animation.effect

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

internal class FadeEffect : AnimationEffect {

    /**
     * Stays 0F until saveState runs, so an enter animation started before that would end fully
     * transparent.
     */
    private var savedAlpha = 0F

    override fun createAnimator(view: View, isEnter: Boolean): Animator? =
        ObjectAnimator.ofFloat(view, View.ALPHA, if (isEnter) savedAlpha else 0F)

    override fun isAnimatedOnEnter(): Boolean = true

    override fun isAnimatedOnExit(): Boolean = true

    override fun saveState(view: View) {
        savedAlpha = view.alpha
    }

    override fun restoreState(view: View) {
        view.alpha = savedAlpha
    }

    override fun applyState(view: View, isEnter: Boolean) {
        view.alpha = if (isEnter) 0F else savedAlpha
    }
}
