package talnolor

/**
 * Writes [String] values as quoted JSON strings, escaping quotes, backslashes and control characters.
 */
object JsonStringEscaper {
    val ESCAPE_TABLE: Array<String?>
    val ESCAPE_FLAGS: ByteArray
    fun appendEscaped(value: String, builder: StringBuilder) {
        builder.append('"')
        var i = 0
        var last: Int
        last = 0
        i = 0
        val length = value.length
        while (i < length) {
            val c = value[i]
            // Only codes below the table length of 93 can be escaped. The highest filled entry is
            // the backslash at 92.
            if (c.toInt() < ESCAPE_TABLE.size && ESCAPE_TABLE[c.toInt()] != null) {
                builder.append(value, last, i)
                builder.append(ESCAPE_TABLE[c.toInt()])
                last = i + 1
                ++i
                continue
            }
            ++i
        }
        // last stays 0 only when nothing was escaped, so the string is appended in one piece.
        // Otherwise the tail after the last escape is copied.
        if (last != 0) {
            builder.append(value, last, value.length)
        } else {
            builder.append(value)
        }
        builder.append('"')
    }

    fun toHexDigit(i: Int): Char {
        val ch: Char = (i and 0xF).toChar()
        return if (ch.toInt() < 10) ch + 48 else ch - 10 + 97
    }

    init {
        var i: Int
        ESCAPE_TABLE = arrayOfNulls(93)
        i = 0
        while (i < 32) {
            ESCAPE_TABLE[i] = "\\u" + toHexDigit(i shr 12) + toHexDigit(i shr 8) + toHexDigit(i shr 4) + toHexDigit(
                    i)
            ++i
        }
        ESCAPE_TABLE['\"'.toInt()] = "\\\""
        ESCAPE_TABLE['\\'.toInt()] = "\\\\"
        ESCAPE_TABLE['\t'.toInt()] = "\\t"
        ESCAPE_TABLE['\u0008'.toInt()] = "\\b"
        ESCAPE_TABLE['\n'.toInt()] = "\\n"
        ESCAPE_TABLE['\r'.toInt()] = "\\r"
        ESCAPE_TABLE['\u000c'.toInt()] = "\\f"
        // Holds 1 for control codes without a short form. For every other escaped character, it
        // holds the character written after the backslash.
        ESCAPE_FLAGS = ByteArray(93)
        i = 0
        while (i < 32) {
            ESCAPE_FLAGS[i] = 1
            ++i
        }
        ESCAPE_FLAGS['\"'.toInt()] = '\"'.toInt().toByte()
        ESCAPE_FLAGS['\\'.toInt()] = '\\'.toInt().toByte()
        ESCAPE_FLAGS['\t'.toInt()] = 't'.toInt().toByte()
        ESCAPE_FLAGS['\u0008'.toInt()] = 'b'.toInt().toByte()
        ESCAPE_FLAGS['\n'.toInt()] = 'n'.toInt().toByte()
        ESCAPE_FLAGS['\r'.toInt()] = 'r'.toInt().toByte()
        ESCAPE_FLAGS['\u000c'.toInt()] = 'f'.toInt().toByte()
    }
}
