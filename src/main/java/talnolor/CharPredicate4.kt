/*
 * Character test usable as a function: invoke forwards to test, and the companion holds one shared
 * instance for each variant 0 to 3.
 */
package talnolor

class CharPredicate4(val variant: Int) : Function1<Char, Boolean> {

    fun test(c: Char): Boolean {
        // Variants 0 and 2 call isLetter; 1, 3 and any other value fall through to isDigit.
        return when (this.variant) {
            0 -> isLetter(c)
            1 -> isDigit(c)
            2 -> isLetter(c)
            else -> isDigit(c)
        }
    }

    override fun invoke(c: Char): Boolean {
        return test(c)
    }

    companion object {
        @JvmField
        val LETTER_CHECK = CharPredicate4(0)

        @JvmField
        val DIGIT_CHECK = CharPredicate4(1)

        @JvmField
        val LETTER_CHECK_ALT = CharPredicate4(2)

        @JvmField
        val DIGIT_CHECK_ALT = CharPredicate4(3)
    }
}
