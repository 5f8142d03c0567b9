/*
 * Turns the callback-based EventTask.runTask into a suspend call. The coroutine stays suspended
 * until the continuation that was wrapped in a TaskCompletion is resumed.
 */
package io.bidmachine.rendering.internal.event

import callback.TaskCompletion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class EventTaskCoroutine(
    val task: EventTask,
) : suspend CoroutineScope.() -> Unit? {

    override suspend fun invoke(coroutineScope: CoroutineScope): Unit? =
        runCatching {
            suspendCancellableCoroutine<Unit> { continuation ->
                task.runTask(TaskCompletion(continuation, 1))
            }
        }.getOrElse {
            null
        }
}
