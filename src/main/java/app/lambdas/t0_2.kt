package app.lambdas

import io.ktor.client.plugins.HttpRequestRetryConfig

/**
 * The retry settings of y_2's ranged media requests: y_2 names this lambda t0_2, the name under which
 * [DispatchLambda] (left out of the build, see README) stood; only its kind 22 is here. Up to ten
 * retries, on a 5xx response or a failed exchange, with no delay.
 */
class t0_2(private val owner: Any?, private val kind: Int) : (HttpRequestRetryConfig) -> Unit {
    override fun invoke(config: HttpRequestRetryConfig) {
        config.retryOnExceptionOrServerErrors(10)
        config.constantDelay(0, 0, false)
    }
}
