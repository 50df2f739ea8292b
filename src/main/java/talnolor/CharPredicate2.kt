/*
 * Tests one character according to its kind. Kinds 0 and 2 pass the character to isAsciiDigit, and
 * every other kind, including unknown ones, checks the range U+0000 to U+00FF. The companion holds
 * one shared instance for each of the kinds 0 to 3.
 */
package talnolor

class CharPredicate(val kind: Int) : Function1<Char, Boolean> {
    override fun invoke(c: Char) = when (kind) {
        0 -> isAsciiDigit(c)
        1 -> c in '\u0000'..'\u00ff'
        2 -> isAsciiDigit(c)
        else -> c in '\u0000'..'\u00ff'
    }

    companion object {
        @JvmField
        val digit = CharPredicate(0)
        @JvmField
        val latin1 = CharPredicate(1)
        @JvmField
        val digitAlt = CharPredicate(2)
        @JvmField
        val latin1Alt = CharPredicate(3)
    }
}
