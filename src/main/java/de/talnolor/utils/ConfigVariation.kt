/*
 * Reversibly scrambles bytes and Base64-encodes them. input adds 3 to each byte, offsets the first
 * by 0x55 and XORs every later byte with the previous output byte. output undoes these steps in
 * reverse order.
 */
package de.talnolor.utils

import android.util.Base64
import kotlin.experimental.xor

object ConfigVariation {
    @JvmStatic fun input(value: ByteArray): ByteArray {
        val ret = ByteArray(value.size)
        for (i in 0 until value.size)
            ret[i] = 0x55
        ret[0] = (ret[0] + ((value[0] + 3)).toByte()).toByte()
        // Example: [1, 2] gives 0x59, then 5 xor 0x59 = 0x5C.
        for (i in 1 until value.size) ret[i] = (value[i] + 3).toByte().xor(ret[i - 1])
        return Base64.encode(ret, Base64.DEFAULT)
    }

    @JvmStatic fun output(value: ByteArray): ByteArray {
        val decoded = Base64.decode(value, Base64.DEFAULT)
        val array2 = ByteArray(decoded.size)
        array2[0] = (decoded[0] - 0x55).toByte()
        // The XOR uses the previous encoded byte, so it restores the shifted values: 0x5C xor 0x59
        // = 5.
        for (i in 1..decoded.size - 1) array2[i] = decoded[i].xor(decoded[i - 1])
        for (i in 0..array2.size - 1) array2[i] = (array2[i] - 3).toByte()
        return array2
    }

    @JvmStatic fun input(value: String?): String? {
        // The encoded Base64 bytes are ASCII, so reading them as UTF-8 is lossless.
        return value?.toByteArray(Charsets.UTF_8)?.let { input(it)?.toString(Charsets.UTF_8) }
    }

    @JvmStatic fun output(value: String?): String? {
        return value?.toByteArray(Charsets.UTF_8)?.let { output(it)?.toString(Charsets.UTF_8) }
    }
}
