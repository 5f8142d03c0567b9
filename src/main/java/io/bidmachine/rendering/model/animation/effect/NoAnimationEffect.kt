/*
 * Effect without animation: createAnimator always returns null, and the save, restore and apply
 * hooks keep their empty defaults.
 */
package io.bidmachine.rendering.model.animation.effect

import android.animation.Animator
import android.view.View

internal class NoAnimationEffect : AnimationEffect {

    override fun createAnimator(view: View, isEnter: Boolean): Animator? = null

    override fun isAnimatedOnEnter(): Boolean = false

    override fun isAnimatedOnExit(): Boolean = true
}
