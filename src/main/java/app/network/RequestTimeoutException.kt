/*
 * An IOException for expired request timeouts. A null timeoutMs prints as unknown, and createCopy
 * lets coroutines duplicate it with identical fields.
 */
package app.network

import java.io.IOException

class RequestTimeoutException(
        val url: String,
        val timeoutMs: Long?,
        cause: Throwable?
    ) : IOException("Request timeout has expired [url=$url, request_timeout=${timeoutMs ?: "unknown"} ms]", cause),
    kotlinx.coroutines.CopyableThrowable<RequestTimeoutException> {

    override fun createCopy(): RequestTimeoutException =
        RequestTimeoutException(url, timeoutMs, cause)
}
