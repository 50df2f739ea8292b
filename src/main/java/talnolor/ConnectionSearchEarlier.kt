package talnolor

/**
 * Passes the same request straight to searchLater. Nothing here shifts the request to an
 * earlier time.
 */
suspend fun ConnectionSource.searchEarlier(request: ConnectionSearchResult): Result<ConnectionSearchResult> {
    return searchLater(request)
}
