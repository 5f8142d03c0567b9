package app.content

import com.facebook.appevents.h
import encoding.Encoder
import media.ContentType
import strings.CharsetDefaults
import strings.StringUtils

class TextContent(val text: String, val contentType: ContentType) : Content() {
    /**
     * Encoded once here, so contentLength always equals getBytes().size; the default charset
     * applies when none is resolved from contentType.
     */
    private val bytes = Encoder.encode(text, h.g(contentType) ?: CharsetDefaults.DEFAULT)
    override val contentLength: Long get() = bytes.size.toLong()

    override fun contentType(): ContentType? {
        return contentType
    }

    override fun getBytes(): ByteArray? {
        return bytes
    }

    override fun toString(): String {
        return "TextContent[$contentType] \"${StringUtils.take(30, text)}\""
    }
}
