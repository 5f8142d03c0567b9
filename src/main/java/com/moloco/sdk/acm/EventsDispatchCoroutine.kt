package com.moloco.sdk.acm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Processes every queued event of [h.j] and then of [h.k] on the IO dispatcher, one after another,
 * then clears both queues.
 */
@Suppress("UNCHECKED_CAST")
public suspend fun dispatchEvents() {
    for (event in h.j) {
        // This is checked per event. If the processor is unset, the call throws before either
        // queue is cleared.
        val localEventProcessor = h.b ?: throw
            UninitializedPropertyAccessException("lateinit property eventProcessor has not been initialized")
        // withContext suspends until each event finishes, so events never run in parallel.
        withContext(
            Dispatchers.IO,
            com.moloco.sdk.acm.eventprocessing.f(event, localEventProcessor, null) as suspend CoroutineScope.() -> Any?
        )
    }
    for (event in h.k) {
        val localEventProcessor = h.b ?: throw
            UninitializedPropertyAccessException("lateinit property eventProcessor has not been initialized")
        withContext(
            Dispatchers.IO,
            com.moloco.sdk.acm.eventprocessing.d(localEventProcessor, event, null) as suspend CoroutineScope.() -> Any?
        )
    }
    // Remove processed events
    h.j.clear()
    h.k.clear()
}
