package talnolor


import io.ktor.http.content.OutgoingContent.ByteArrayContent
import io.ktor.http.ContentType
internal class TextContent(
    private val text: String,
    private val contentType: ContentType
) : ByteArrayContent() {

    /**
     * Falls back to UTF-8 when the content type names no charset.
     */
    private val bytes: ByteArray = when (val charset = contentType.charset() ?: Charsets.UTF_8) {
        Charsets.UTF_8 -> text.toByteArray()
        else -> charset.newEncoder().encodeToByteArray(text, 0, text.length)
    }

    /**
     * Counts bytes, not characters: "é" is one character but two UTF-8 bytes.
     */
    override val contentLength: Long get() = bytes.size.toLong()

    override fun getContentType(): ContentType = contentType

    override fun getBytes(): ByteArray = bytes

    override fun toString(): String = "TextContent[$contentType] \"${text.take(30)}\""
}
