package app.network

/**
 * cause is not stored, and response may be null.
 */
class FailedRequest(
    val request: S5.c_2,
    val statusCode: Int,
    val response: K5.h?,
    cause: Throwable?
)
