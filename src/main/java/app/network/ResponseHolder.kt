/*
 * Carries an optional HTTP response built alongside its originating request.
 */
package app.network

class ResponseHolder(
    request: io.ktor.client.request.HttpRequestBuilder,
    val response: io.ktor.client.statement.HttpResponse?
)
