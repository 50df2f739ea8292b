/*
 * Builds the product filter for a use case. A filter from server config is preferred, looked up
 * through the use case's ordered key list. When none is found, a filter is built from resource
 * arrays. The helper methods narrow the options to those whose product bits overlap a product
 * class mask.
 */
package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.data.ProductFilter
import de.talnolor.data.ProductFilterOption
import de.talnolor.data.StyledProductIcon

object ProductFilters {

    fun getProductFilterOptionsForLocation(context: Context, productFilterUseCase: ProductFilterUseCase, location: Location): ArrayList<ProductFilterOption> {
        // ORs each product's class bits into one mask. For example, classes 1 and 4 give 5. A
        // location with no products gives 0, so no option matches and the list is empty.
        var productClasses = 0
        location.products.forEach { product ->
            productClasses = productClasses or product.productClass
        }
        return getFilteredOptions(context, productFilterUseCase, productClasses)
    }

    fun getFilteredOptions(context: Context, productFilterUseCase: ProductFilterUseCase, productClasses: Int): ArrayList<ProductFilterOption> {
        val filteredOptions = ArrayList<ProductFilterOption>()
        getProductFilterOptions(context, productFilterUseCase).forEach { filterOption ->
            if (filterOption.parseValue() and productClasses != 0) {
                filteredOptions.add(filterOption)
            }
        }
        return filteredOptions
    }

    /**
     * The first option of [filter] whose product class bits overlap [productClassMask] (the same
     * match as [getFilteredOptions]), or null.
     */
    @JvmStatic
    fun findFilterOption(filter: ProductFilter, productClassMask: Int): ProductFilterOption? =
        filter.options.firstOrNull { it.parseValue() and productClassMask != 0 }

    /**
     * The options may come from either the server filter or the local one.
     */
    fun getProductFilterOptions(context: Context, productFilterUseCase: ProductFilterUseCase): List<ProductFilterOption> {
        return getProductFilter(context, productFilterUseCase).options
    }

    fun getProductFilter(context: Context, productFilterUseCase: ProductFilterUseCase): ProductFilter {
        val serverFilter = findServerFilter(productFilterUseCase)
        if (serverFilter == null) {
            // Only these three use cases have a resource for default selection. All others get 0,
            // so none of their local options start selected.
            val forcedDefaultValue: Int = when (productFilterUseCase) {
                ProductFilterUseCase.TRAIN_SEARCH -> R.integer.haf_default_trainsearch_request_product_bits
                ProductFilterUseCase.STB_OPTIONS -> R.integer.haf_default_stationtable_request_product_bits
                ProductFilterUseCase.TRIP_SEARCH_OPTIONS -> R.integer.haf_default_connection_request_product_bits
                else -> 0
            }
            // A resource id of 0 means no resource, so no lookup is made.
            val productsDefaultFilter = if (forcedDefaultValue > 0) context.resources.getInteger(forcedDefaultValue) else 0
            val productNames = context.resources.getStringArray(R.array.haf_prodgroup_names)
            val productFilters = context.resources.getIntArray(R.array.haf_prodgroup_bitfields)
            val productIconNames = context.resources.getStringArray(R.array.haf_prodgroup_keys)
            // Group indices point into the three parallel arrays above. Those arrays need at least
            // as many entries as the largest index, or building the options throws.
            val groupIndices = context.resources.getIntArray(
                when (productFilterUseCase) {
                    ProductFilterUseCase.STB_RESULT -> R.array.haf_prodgroups_stationtable_result
                    ProductFilterUseCase.STB_GROUPS -> R.array.haf_prodgroups_stationtable
                    ProductFilterUseCase.STB_NEARBY_WIDGET, ProductFilterUseCase.STB_NEARBY_HOME -> R.array.haf_prodgroups_nearby_departures
                    ProductFilterUseCase.LOCATION_INFO -> R.array.haf_prodgroups_line_list
                    ProductFilterUseCase.STB_REQUEST -> R.array.haf_prodgroups_stationtable_request
                    else -> R.array.haf_prodgroups_default
                },
            )
            // An option starts selected only if all of its bits are in the default mask. With
            // default 7, field 3 is selected because 7 and 3 gives 3. Field 8 is not selected
            // because it gives 0.
            val options = List(
                size = groupIndices.size,
                init = { index ->
                    val groupIndex = groupIndices[index]
                    val productFilter = productFilters[groupIndex]
                    ProductFilterOption(productFilter.toString(), productNames[groupIndex], StyledProductIcon(productIconNames[groupIndex]), (productsDefaultFilter and productFilter) == productFilter, null, null)
                },
            )
            return ProductFilter("local config", options).also {
                productFilterUseCase.toString()
            }
        } else {
            return serverFilter
        }
    }

    fun findServerFilter(productFilterUseCase: ProductFilterUseCase): ProductFilter? {
        // When the config flag is false (it defaults to true), the keys are null, the result is
        // null, and getProductFilter falls back to resources.
        val productKeys = productFilterUseCase.productKeys.takeIf {
            MainConfig.instance.getBoolean("PRODUCTS_USE_SERVER_FILTER", true)
        }
        // Keys are tried in list order, and the first key with a filter of that id wins. For
        // STB_REQUEST, STB_PRODUCTS_REQ is tried before STB_PRODUCTS. If there are no config
        // filters at all, every key misses and the result is null.
        val filter = productKeys?.firstNotNullOfOrNull { productKey ->
            ConfigFiles.productFilters?.find { it.id == productKey }
        }
        if (filter != null) {
            productFilterUseCase.toString()
            filter.toString()
        }
        return filter
    }

    /**
     * Each entry lists server filter ids from most specific to most general. Every list ends with
     * DEFAULT_PRODUCTS, so a DEFAULT_PRODUCTS filter in config serves any use case that has
     * nothing more specific.
     */
    enum class ProductFilterUseCase(val productKeys: List<String>) {
        TRIP_SEARCH_OPTIONS(listOf("TRIP_SEARCH_PRODUCTS", "DEFAULT_PRODUCTS")),
        STB_OPTIONS(listOf("STB_PRODUCTS", "DEFAULT_PRODUCTS")),
        STB_REQUEST(
            listOf(
                "STB_PRODUCTS_REQ",
                "STB_PRODUCTS",
                "DEFAULT_PRODUCTS_REQ",
                "DEFAULT_PRODUCTS",
            ),
        ),
        STB_RESULT(
            listOf(
                "STB_PRODUCTS_POST",
                "STB_PRODUCTS",
                "DEFAULT_PRODUCTS_POST",
                "DEFAULT_PRODUCTS",
            ),
        ),
        STB_GROUPS(listOf("STB_GROUP_PRODUCTS", "STB_PRODUCTS", "DEFAULT_PRODUCTS")),
        STB_NEARBY_HOME(
            listOf(
                "STB_PRODUCTS_NEARBY_HOME",
                "STB_PRODUCTS_POST",
                "STB_PRODUCTS",
                "DEFAULT_PRODUCTS_POST",
                "DEFAULT_PRODUCTS",
            ),
        ),
        STB_NEARBY_WIDGET(
            listOf(
                "STB_PRODUCTS_NEARBY_WIDGET",
                "STB_PRODUCTS_POST",
                "STB_PRODUCTS",
                "DEFAULT_PRODUCTS_POST",
                "DEFAULT_PRODUCTS",
            ),
        ),
        LOCATION_INFO(listOf("LOCATION_INFO_PRODUCTS", "DEFAULT_PRODUCTS")),
        TRAIN_SEARCH(listOf("TRAIN_SEARCH_PRODUCTS", "DEFAULT_PRODUCTS")),
        MAP_LOCATIONS(listOf("MAP_STD_LOC_PRODUCTS", "DEFAULT_PRODUCTS")),
        MAP_LIVE_JOURNEYS(listOf("MAP_LIVE_JNY_PRODUCTS", "DEFAULT_PRODUCTS")),
        DEFAULT(listOf("DEFAULT_PRODUCTS")),
    }
}
