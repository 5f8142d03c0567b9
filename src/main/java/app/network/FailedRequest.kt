/*
 * Groups a request, its status code and an optional response.
 */
package app.network

class FailedRequest(
    val request: io.ktor.client.request.HttpRequestBuilder,
    val statusCode: Int,
    val response: io.ktor.client.statement.HttpResponse?,
    cause: Throwable?
)
