package io.bidmachine.rendering.utils

import android.view.View

import io.bidmachine.rendering.ad.view.AdView2

/**
 * A predicate that returns `true` if the view is an instance of [AdView2].
 */
internal class AdViewPredicate : (View) -> Boolean {
    override fun invoke(view: View): Boolean {
        return view is AdView2
    }

    companion object {
        /**
         * Holds no state, so one shared instance serves all callers.
         */
        val instance = AdViewPredicate()
    }
}
