/*
 * Iterates characters one at a time from start through an end that CommonUtils computes.
 */
package talnolor

open class CharProgression(
    val start: Char,
    endInclusive: Char) : Iterable<Char> {

    val end: Char = CommonUtils.getProgressionLastElement(start.code, endInclusive.code, 1).toChar()
    val step = 1

    final override fun iterator(): Iterator<Char> = CharRangeIterator(start, end, step)
}
