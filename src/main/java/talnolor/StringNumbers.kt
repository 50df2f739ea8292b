/*
 * Parses decimal strings into Int or Long, returning null instead of throwing on empty input, a
 * lone or unknown sign, non-digit characters or overflow; both functions run the same steps.
 */
package talnolor

internal fun throwInvalidNumber(input: String): Nothing { throw NumberFormatException("Invalid number format: '$input'") }

internal fun String.parseIntOrNull(): Int? {
    checkRadix(10)
    if (isEmpty()) return null

    var index = 0
    val firstChar = this[0]
    var isNegative = false
    // limit is the most negative value allowed: -MAX for positive input and MIN for negative
    // input.
    var limit = -Int.MAX_VALUE
    // A cheap first bound; only when result passes it is the exact bound limit / 10 computed and
    // checked, and only once.
    var limitForMaxRadix = -(Int.MAX_VALUE / 36)
    if (firstChar < '0') {
        // A sign alone, such as "-", is not a number.
        if (length == 1) return null
        when (firstChar) {
            '-' -> {
                isNegative = true
                limit = Int.MIN_VALUE
                index++
            }

            '+' -> index++
            else -> return null
        }
    }
    // The value is accumulated as a negative number so that MIN_VALUE fits.
    var result = 0
    while (index < length) {
        // Character.digit also accepts non-ASCII decimal digits.
        val digit = Character.digit(this[index++].code, 10)
        if (digit < 0) return null
        if (result < limitForMaxRadix) {
            if (limitForMaxRadix != (-(Int.MAX_VALUE / 36))) return null
            limitForMaxRadix =
                limit / 10
            if (result < limitForMaxRadix) return null
        }
        result *= 10
        // For "2147483648", result is -2147483640 here and limit + 8 is -2147483639, so null is
        // returned; with a leading minus the limit is MIN, and -2147483648 is returned.
        if (result < limit + digit) return null
        result -= digit
    }

    return if (isNegative) result else -result
}

internal fun String.parseLongOrNull(): Long? {
    checkRadix(10)
    if (isEmpty()) return null

    var index = 0
    val firstChar = this[0]
    var isNegative = false
    var limit = -Long.MAX_VALUE
    var limitForMaxRadix = -(Long.MAX_VALUE / 36)
    if (firstChar < '0') {
        if (length == 1) return null
        when (firstChar) {
            '-' -> {
                isNegative = true
                limit = Long.MIN_VALUE
                index++
            }

            '+' -> index++
            else -> return null
        }
    }
    // The value is accumulated as a negative number so that MIN_VALUE fits.
    var result: Long = 0
    while (index < length) {
        val digit = Character.digit(this[index++].code, 10)
        if (digit < 0) return null
        if (result < limitForMaxRadix) {
            if (limitForMaxRadix != (-(Long.MAX_VALUE / 36))) return null
            limitForMaxRadix =
                limit / 10
            if (result < limitForMaxRadix) return null
        }
        result *= 10
        // Same overflow check as the Int version, against the Long bounds.
        if (result < limit + digit) return null
        result -= digit
    }

    return if (isNegative) result else -result
}
