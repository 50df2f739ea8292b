package de.talnolor.utils

import java.security.MessageDigest

/** Hex digests for request checksums and cache keys. */
object EncryptionUtils {

    private val HEX = "0123456789abcdef".toCharArray()

    /** Lower-case hex MD5 of the UTF-8 bytes of [text]. */
    @JvmStatic
    fun md5(text: String): String = hex(MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)))

    /** Lower-case hex SHA-1 of the UTF-8 bytes of [text]. */
    @JvmStatic
    fun sha(text: String): String = hex(MessageDigest.getInstance("SHA-1").digest(text.toByteArray(Charsets.UTF_8)))

    /** [bytes] as lower-case hex, two digits a byte. */
    @JvmStatic
    fun hex(bytes: ByteArray): String {
        val chars = CharArray(bytes.size * 2)
        for (i in bytes.indices) {
            val v = bytes[i].toInt() and 0xff
            chars[i * 2] = HEX[v ushr 4]
            chars[i * 2 + 1] = HEX[v and 0x0f]
        }
        return String(chars)
    }
}
