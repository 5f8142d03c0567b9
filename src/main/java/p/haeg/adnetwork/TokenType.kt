package p.haeg.adnetwork

/**
 * The kind of a test log line; prefix() is the text put before it.
 */
enum class TokenType {
    ERROR;

    fun prefix(): String = "[$name] "
}
