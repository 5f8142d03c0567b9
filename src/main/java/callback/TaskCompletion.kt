package callback

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes a waiting coroutine once its task has finished; index tells the waits apart.
 */
class TaskCompletion(
    val continuation: Continuation<Unit>,
    val index: Int,
) {
    fun complete() {
        continuation.resume(Unit)
    }
}
