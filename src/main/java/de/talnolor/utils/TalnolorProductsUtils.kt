package de.talnolor.utils

/**
 * Converts between the product bit mask (one bit per product class) and the product set text a
 * request carries and sends as its bit filter: one binary digit per product class, lowest bit
 * first, as deep links write it (5, classes 0 and 2, is "101").
 */
object TalnolorProductsUtils {

    /** The product set text of a bit mask: digits up to the highest set bit, "0" for no bits. */
    @JvmStatic
    fun getProductSetAsString(productBits: Int): String {
        val sb = StringBuilder()
        var bits = productBits
        do {
            sb.append(bits and 1)
            bits = bits ushr 1
        } while (bits != 0)
        return sb.toString()
    }

    /**
     * The bit mask of a product set text; null for no text or text with other characters than
     * 0 and 1. Digits past the 32nd are left out.
     */
    @JvmStatic
    fun getProductSetAsInt(productSet: String?): Int? {
        val text = productSet?.trim()
        if (text.isNullOrEmpty() || text.any { it != '0' && it != '1' }) {
            return null
        }
        var bits = 0
        for (i in 0 until minOf(text.length, 32)) {
            if (text[i] == '1') {
                bits = bits or (1 shl i)
            }
        }
        return bits
    }
}
