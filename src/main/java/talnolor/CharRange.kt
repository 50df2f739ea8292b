/*
 * Inclusive range of chars in which every range whose start is past its end counts as empty and
 * equal to EMPTY.
 */
package talnolor

internal class CharRange(start: Char, endInclusive: Char) : CharRangeBase(start, endInclusive) {
    companion object {
        /** An empty range of values of type Char. */
        val EMPTY: CharRange = CharRange('\u0001', '\u0000')
    }

    /**
     * Any two empty ranges are equal whatever their bounds.
     */
    override fun equals(other: Any?): Boolean =
        other is CharRange && (start > endInclusive && other.start > other.endInclusive ||
                start == other.start && endInclusive == other.endInclusive)

    /**
     * All empty ranges hash to -1 so that hashing agrees with equals; for example, 'a'..'c' gives
     * 31 * 97 + 99 = 3106.
     */
    override fun hashCode(): Int =
        if (start > endInclusive) -1 else 31 * start.code + endInclusive.code

    fun contains(value: Char): Boolean = start <= value && value <= endInclusive

    override fun toString(): String = "$start..$endInclusive"
}
