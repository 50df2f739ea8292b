package talnolor

import kotlinx.coroutines.flow.first

class StationSearchTask(
    private val owner: HomeModuleOneFieldSearchController,
    private val searchTerm: String
) {

    suspend fun search(): Result<*> {
        val activity = owner.activity
        // The search needs a location, so it waits on firstValue() before querying.
        val location = createLocationFlow(activity).first()
        return getSearchResult(activity, searchTerm, location)
    }

}
