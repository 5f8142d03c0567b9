/*
 * Wraps coroutine delay as a suspend function value taking milliseconds.
 */
package app.network

val DelayContinuation: suspend (Long) -> Unit = { delayMillis -> kotlinx.coroutines.delay(delayMillis) }
