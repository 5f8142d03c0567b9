/*
 * Runs a list of event tasks as lazily started deferreds on the tracker's scope. They are awaited
 * together or one at a time, depending on the mode, and the continuation runs afterwards.
 */
package io.bidmachine.rendering.internal.event

import io.bidmachine.rendering.model.EventTaskMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

class EventBatchCoroutine(
    val tasks: List<EventTask>,
    val mode: EventTaskMode,
    val continuation: () -> Unit,
    val dispatcher: AdEventTracker,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // CoroutineStart.LAZY means no task starts here; each one starts when it is first awaited.
        // The deferreds are children of dispatcher.scope, not of the coroutine running this block.
        val deferredTasks = tasks.map { task: EventTask ->
            dispatcher.scope.async(
                dispatcher.contextProvider.context(),
                CoroutineStart.LAZY,
                EventTaskCoroutine(task),
            )
        }

        when (mode) {
            EventTaskMode.Parallel -> {
                // awaitAll starts every deferred at once, and runCatching swallows any failure.
                // ensureActive then throws if this coroutine was cancelled, so the continuation is
                // skipped.
                runCatching { deferredTasks.awaitAll() }
                currentCoroutineContext().ensureActive()
            }

            EventTaskMode.Sequence -> {
                // Failed tasks do not stop the remaining ones
                deferredTasks.forEach { deferred ->
                    runCatching { deferred.await() }
                    // Because the deferreds are lazy, task n+1 starts only after task n has
                    // finished.
                    currentCoroutineContext().ensureActive()
                }
            }

            else -> Unit
        }

        // With a mode other than Parallel or Sequence, no deferred is ever started, and the
        // continuation runs at once.
        continuation()
    }
}
