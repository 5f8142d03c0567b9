/*
 * Holds a string as content of a given content type, encoded to bytes once at construction, so the
 * reported length and the returned body always match.
 */
package app.content

import io.ktor.http.ContentType
import io.ktor.http.charset

class TextContent(val text: String, val contentType: ContentType) : Content() {
    /**
     * Encodes with the charset named in the content type, or with UTF-8 when it names none.
     */
    private val bytes = text.toByteArray(contentType.charset() ?: Charsets.UTF_8)
    override val contentLength: Long get() = bytes.size.toLong()

    override fun contentType(): ContentType? {
        return contentType
    }

    override fun getBytes(): ByteArray? {
        return bytes
    }

    override fun toString(): String {
        return "TextContent[$contentType] \"${text.take(30)}\""
    }
}
