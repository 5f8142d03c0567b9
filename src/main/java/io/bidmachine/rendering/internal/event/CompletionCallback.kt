/*
 * Adapts a TaskCompletion into a zero-argument callback, so event code can finish a task just by
 * calling it.
 */
package io.bidmachine.rendering.internal.event

import callback.TaskCompletion

class CompletionCallback(
    val completion: TaskCompletion,
    val index: Int,
) : () -> Unit {

    override fun invoke(): Unit = completion.complete()
}
