package talnolor

import androidx.lifecycle.ViewModel

/**
 * Keeps, for the connection details screen, the search result the shown connection belongs to
 * ([details]) and the request of that result.
 */
class DetailsViewModel : ViewModel() {
    var details: ConnectionSearchResult? = null
    var request: ConnectionRequest? = null
}
