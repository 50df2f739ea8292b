package talnolor

/**
 * A short value that is read as an unsigned 16-bit integer.
 */
class UnsignedShort(private val value: Short) : Comparable<UnsignedShort> {
    /**
     * Compares this object with the specified object for order. Returns 0 if this object is equal to the
     * specified [other] object, < 0 if it is less than [other], and > 0 if it is greater than [other].
     */
    override fun compareTo(other: UnsignedShort): Int {
        // Masking maps negative shorts above positive ones, e.g. -1 becomes 65535 and compares
        // greater than 1.
        return (this.value.toInt() and 0xFFFF).compareTo(other.value.toInt() and 0xFFFF)
    }

    companion object {
        fun unsignedString(value: Short): String {
            val uint = value.toInt() and 0xFFFF
            return uint.toString()
        }
    }

    override fun equals(other: Any?): Boolean {
        // Equal raw bits mean equal unsigned values, so this agrees with compareTo.
        return other is UnsignedShort && this.value == other.value
    }

    override fun toString(): String {
        return unsignedString(this.value)
    }

    override fun hashCode(): Int {
        return this.value.hashCode()
    }
}
