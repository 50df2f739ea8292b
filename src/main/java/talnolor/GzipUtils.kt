package talnolor

import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream

object GzipUtils {
    /** The bytes that the gzip data [bytes] unpacks to. */
    fun decompress(bytes: ByteArray): ByteArray =
        GZIPInputStream(ByteArrayInputStream(bytes)).use { it.readBytes() }
}
