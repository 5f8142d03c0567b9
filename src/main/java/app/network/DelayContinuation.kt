package app.network

/**
 * Forwards the millisecond count unchanged, with no check for zero or negatives.
 */
val DelayContinuation: suspend (Long) -> Unit = { delayMillis -> M6.H_2.q(delayMillis) }
