package app.content

import io.ktor.http.ContentType

/** An outgoing body whose bytes are known up front. */
abstract class Content {
    abstract val contentLength: Long
    abstract fun contentType(): ContentType?
    abstract fun getBytes(): ByteArray?
}
