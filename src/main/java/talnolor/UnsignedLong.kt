/*
 * Wraps a Long read as unsigned: ordering and text use the unsigned value, so -1 sorts last and
 * prints as 18446744073709551615.
 */
package talnolor

class UnsignedLong(val value: Long) : Comparable<UnsignedLong> {

    public override operator fun compareTo(other: UnsignedLong): Int =
        value.toULong().compareTo(other.value.toULong())

    override fun toString(): String = value.toULong().toString(10)

    override fun equals(other: Any?): Boolean {
        return other is UnsignedLong && value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    companion object
}
