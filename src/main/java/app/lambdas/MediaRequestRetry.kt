package app.lambdas

import io.ktor.client.plugins.HttpRequestRetryConfig

/**
 * The retry settings of y_2's ranged media requests: the kind 22 of [DispatchLambda] (left out of
 * the build, see README), which y_2 named t0_2; only that kind is here. Up to ten retries, on a
 * 5xx response or a failed exchange, with no delay.
 */
class MediaRequestRetry(private val owner: Any?, private val kind: Int) : (HttpRequestRetryConfig) -> Unit {
    override fun invoke(config: HttpRequestRetryConfig) {
        config.retryOnExceptionOrServerErrors(10)
        config.constantDelay(0, 0, false)
    }
}
