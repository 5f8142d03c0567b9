package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze

import collectors.CompletionCollector

/**
 * Subscribes to [FreezeFrameView.isCompleted] and forwards every emission to a
 * [CompletionCollector] bound to the view.
 *
 * `collect` never returns on its own; it stops when the view's scope is cancelled
 * in [FreezeFrameView.onDetachedFromWindow].
 */
internal class FreezeFrameCollector(
    private val view: FreezeFrameView,
) {
    suspend fun collect() {
        // A StateFlow never completes, so this suspends until the view's scope is cancelled.
        view.isCompleted.collect(CompletionCollector(view, 5))
    }
}
