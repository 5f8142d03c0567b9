/*
 * Suspends the caller until the block built by eventprocessing.d has finished on the IO
 * dispatcher.
 */
package com.moloco.sdk.acm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Processes [event] with the event processor on the IO dispatcher.
 */
@Suppress("UNCHECKED_CAST")
public suspend fun processEvent(event: j) {
    // The processor is read before the thread switch, so a missing one throws in the caller's
    // context and no block is started.
    val localEventProcessor = h.b ?: throw
        UninitializedPropertyAccessException("lateinit property eventProcessor has not been initialized")
    // The block is cast to a CoroutineScope lambda so withContext can run it, and its result is
    // discarded.
    withContext(
        Dispatchers.IO,
        com.moloco.sdk.acm.eventprocessing.d(localEventProcessor, event, null) as suspend CoroutineScope.() -> Any?
    )
}
