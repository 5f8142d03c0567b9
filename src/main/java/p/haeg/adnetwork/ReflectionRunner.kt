package p.haeg.adnetwork

object ReflectionRunner {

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
