package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineExceptionHandler

object ReflectionRunner {

    /**
     * The handler of AppScopes' scopes: an uncaught failure in a launched job goes to ErrorLogger.
     */
    val dispatcher = CoroutineExceptionHandler { _, e -> ErrorLogger.log(e) }

    /**
     * The block's result, or null when it throws; the error goes to ErrorLogger.
     */
    fun <T> runSafely(block: () -> T): T? =
        try {
            block()
        } catch (e: Exception) {
            ErrorLogger.log(e)
            null
        }
}
