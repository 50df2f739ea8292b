package talnolor

class StationSearchTask(
    private val owner: HomeSearchController,
    private val searchTerm: String
) {

    suspend fun search(): Result<*> {
        val activity = owner.activity
        // The search needs a location, so it waits on firstValue() before querying.
        val location = activity.createLocationFlow().firstValue()
        return getSearchResult(activity, searchTerm, location)
    }

}
