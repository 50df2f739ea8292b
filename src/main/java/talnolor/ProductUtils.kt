package talnolor

import de.talnolor.data.ProductFilter

/**
 * Helpers for product filters.
 */
object ProductUtils {
    /**
     * The product bit masks of the filter's options, in the filter's order; an option whose value
     * is not a number gives 0.
     */
    @JvmStatic
    fun getProductIds(filter: ProductFilter): IntArray = filter.options.map { it.parseValue() }.toIntArray()
}
