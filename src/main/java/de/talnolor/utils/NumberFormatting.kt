package de.talnolor.utils

/**
 * The number with leading zeros up to [digits] digits, e.g. 5 with 2 digits gives "05"; longer
 * numbers stay as they are.
 */
fun Int.toStringWithLeadingZeros(digits: Int): String {
    val text = kotlin.math.abs(this).toString().padStart(digits, '0')
    return if (this < 0) "-$text" else text
}
