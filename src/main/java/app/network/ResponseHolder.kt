package app.network

/**
 * request is not stored as a property, and response may be null.
 */
class ResponseHolder(
    request: S5.c_2,
    val response: K5.h?
)
