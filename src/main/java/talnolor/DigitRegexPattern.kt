package talnolor

/**
 * Holds the regular expression for a single digit.
 */
class DigitRegexPattern : InputPattern() {
    /**
     * Escaped for a Kotlin string: the pattern text is backslash-d, matching one digit.
     */
    @JvmField
    val value: String = "\\d"
}
