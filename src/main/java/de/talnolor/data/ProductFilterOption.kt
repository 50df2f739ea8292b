/*
 * One choice in a product filter, with its raw value, display data, checked state and optional
 * bounds.
 */
package de.talnolor.data

import de.talnolor.proguard.Keep

@Keep
data class ProductFilterOption(
    val value: String,
    val title: String,
    val icon: StyledProductIcon?,
    val checked: Boolean,
    val minValue: Int?,
    val maxValue: Int?
) {
    /**
     * Reads value as an integer. Text that is not an integer, such as 3.5 or abc, yields 0.
     */
    fun parseValue(): Int {
        return try {
            value.toInt()
        } catch (ignored: NumberFormatException) {
            0
        }
    }

    override fun toString(): String = "'$title': $value"
}
