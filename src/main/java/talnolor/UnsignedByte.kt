/*
 * Wraps a Byte but compares and prints it as unsigned by masking with 0xFF, so byte -1 orders
 * above 127 and prints as 255.
 */
package talnolor

@kotlin.jvm.JvmInline
value class UnsignedByte(val value: Byte) : Comparable<UnsignedByte> {

    override fun compareTo(other: UnsignedByte): Int {
        return (value.toInt() and 0xFF).compareTo(other.value.toInt() and 0xFF)
    }

    override fun toString(): String {
        return toUnsignedString(value)
    }

    companion object {

        fun toUnsignedString(b: Byte): String {
            return (b.toInt() and 0xFF).toString()
        }
    }
}
