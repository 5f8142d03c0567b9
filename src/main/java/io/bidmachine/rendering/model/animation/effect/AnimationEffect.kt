/*
 * Contract for a view transition: an optional animator per direction, enter and exit flags, and
 * save, restore and apply hooks that default to no-ops.
 */
package io.bidmachine.rendering.model.animation.effect

import android.animation.Animator
import android.view.View

internal interface AnimationEffect {

    fun createAnimator(view: View, isEnter: Boolean): Animator?

    fun isAnimatedOnEnter(): Boolean

    fun isAnimatedOnExit(): Boolean

    fun saveState(view: View) {
    }

    fun restoreState(view: View) {
    }

    fun applyState(view: View, isEnter: Boolean) {
    }
}
