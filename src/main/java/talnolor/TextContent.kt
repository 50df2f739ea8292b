/*
 * Outgoing HTTP body holding text that is encoded once at construction, in the charset of its
 * content type or in UTF-8 when none is given. Both the length and the returned bytes come from
 * that stored array.
 */
package talnolor


import io.ktor.http.content.OutgoingContent.ByteArrayContent
import io.ktor.http.ContentType
import io.ktor.http.charset
import io.ktor.utils.io.charsets.encodeToByteArray
internal class TextContent(
    private val text: String,
    private val type: ContentType
) : ByteArrayContent() {

    /**
     * UTF-8 goes straight through String.toByteArray, and any other charset uses a fresh encoder.
     * For example, a type without a charset parameter encodes as UTF-8.
     */
    private val bytes: ByteArray = when (val charset = contentType.charset() ?: Charsets.UTF_8) {
        Charsets.UTF_8 -> text.toByteArray()
        else -> charset.newEncoder().encodeToByteArray(text, 0, text.length)
    }

    override val contentLength: Long get() = bytes.size.toLong()

    override val contentType: ContentType get() = type

    override fun bytes(): ByteArray = bytes

    /**
     * Only the first 30 characters of the text appear, which keeps the description short.
     */
    override fun toString(): String = "TextContent[$contentType] \"${text.take(30)}\""
}
