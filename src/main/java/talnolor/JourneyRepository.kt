package talnolor

import de.talnolor.data.MatchingJourney

/**
 * Finds the journeys matching a train search, online ([HciJourneyRepository]) or from local data
 * ([LocalMatchingRepository]).
 */
interface JourneyRepository {
    /** The expandable search option of the repository, or null when it has none. */
    val results: ConnectionFlow<TrainSearchRequest>?

    suspend fun search(searchRequest: TrainSearchRequest): Result<List<MatchingJourney>>
}
