package talnolor

import com.google.gson.reflect.TypeToken
import de.talnolor.data.ProductFilter

/**
 * The JSON type of the stored product filter list (product_filter_config.json).
 */
class ProductFilterListType : TypeToken<List<ProductFilter>>()
