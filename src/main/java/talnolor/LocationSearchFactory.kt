package talnolor

import android.content.Context

/**
 * Builds the text search for locations of one category, limited to the service area when a
 * query for it is given.
 */
object LocationSearchFactory {

    fun createSearch(context: Context, category: String, input: String, serviceAreaQuery: String?): CategorySearchRequest {
        val params = SearchRequestParams()
        params.query = input
        // the category is an attribute filter of the found locations
        params.filterValue = category
        serviceAreaQuery?.let { params.serverFilters.add(it) }
        return CategorySearchRequest(SearchRequestTask(RequestFactory.create(context), params))
    }
}
