package talnolor

import android.view.View

/**
 * The search-on-trip hint of the connection details: [view] is its layout (null where the screen
 * has none), shown while the connection was searched from a running trip.
 */
class SotHintView(@JvmField val view: View?) {
    /** The request of the search on trip the shown connection comes from; null while there is none. */
    @JvmField
    var request: ConnectionRequest? = null

    /** The result list of that search; null while there is none. */
    @JvmField
    var connectionList: ConnectionSearchResult? = null
}
