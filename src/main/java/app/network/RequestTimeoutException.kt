package app.network

import java.io.IOException

/**
 * A null timeoutMs shows as "unknown" in the message.
 */
class RequestTimeoutException(
        val url: String,
        val timeoutMs: Long?,
        cause: Throwable?
    ) : IOException("Request timeout has expired [url=$url, request_timeout=${timeoutMs ?: "unknown"} ms]", cause),
    M6.y_2 {

    override fun d(): Throwable =
        RequestTimeoutException(url, timeoutMs, cause)
}
