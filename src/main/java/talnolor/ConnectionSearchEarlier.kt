package talnolor

/**
 * Passes the same request straight to fetchJourneyDetails. Nothing here shifts the request to an
 * earlier time.
 */
suspend fun ConnectionSource.searchEarlier(request: ConnectionList2): Result<Connection?> {
    return fetchJourneyDetails(request)
}
