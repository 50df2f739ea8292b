package talnolor

/**
 * Body of the coroutine launched by FetchLiveJourneysTask.start().
 */
class FetchLiveJourneysStartCoroutine(
    private val task: FetchLiveJourneysTask
) {

    suspend fun start() {
        val isSubscribed = FetchLiveJourneysTask.fetchLiveMap(task)
        // One time stamp for all journeys of this fetch.
        val timeStampCreated = TalnolorDateTime().toEpochMillis()
        // Journeys are keyed by handle data. If two share a key, the last one wins.
        val journeys = isSubscribed.map {
            // Each journey is changed in place before it is published.
            it.timeStampCreated = timeStampCreated
            Pair(it.handle.data, it)
        }.toMap()
        HciConverters.postUi(task.mapViewModel.journeysByKey, journeys)
    }
}
