package talnolor

import android.content.Context

/**
 * A screen that searches locations of one [category] while the user types (TaggedRunnable kind
 * 7 starts each search): only the latest search ([pendingRequest]) reports to [requestListener].
 */
interface CategorySearchHost {
    var pendingRequest: CategorySearchRequest?
    val requestListener: LocationsCallback
    val searchContext: Context
    val category: Category
    val config: Config

    /** The kind of locations searched for. */
    interface Category {
        val name: String
    }

    interface Config {
        /** Limits the search to the service area; null for no limit. */
        fun getServiceAreaQuery(): String?
    }
}
