/*
 * Body backed by a fixed byte array, reporting its size as length and the given type.
 */
package talnolor

class ByteArrayBody(private val bytes: ByteArray, private val contentType: Query?) : StringBody.Base() {
    override val contentLength: Long get() = bytes.size.toLong()
    override val mediaType: Query? get() = contentType
    override val content: ByteArray get() = bytes
}
