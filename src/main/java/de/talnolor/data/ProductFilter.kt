/*
 * A product filter groups its options under an id and prints as id: [options].
 */
package de.talnolor.data

import de.talnolor.proguard.Keep

@Keep
data class ProductFilter(
    val id: String,
    val options: List<ProductFilterOption>
) {
    override fun toString(): String = "$id: [${options.joinToString { it.toString() }}]"
}
