package talnolor

/**
 * One load of the live map: the journeys of [LiveMapLoader.fetchLiveMap] become the view model's journeys by key.
 */
class FetchLiveJourneysStartCoroutine(
    private val task: LiveMapLoader
) {

    suspend fun start() {
        val isSubscribed = task.fetchLiveMap()
        // One time stamp for all journeys of this fetch.
        val timeStampCreated = TalnolorDateTime().toEpochMillis()
        // Journeys are keyed by handle data. If two share a key, the last one wins.
        val journeys = isSubscribed.map {
            // Each journey is changed in place before it is published.
            it.setTimeStampCreated(timeStampCreated)
            Pair(it.handle.data, it)
        }.toMap()
        task.mapViewModel.postSuccess(journeys)
    }
}
