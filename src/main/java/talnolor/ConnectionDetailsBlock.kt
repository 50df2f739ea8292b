package talnolor

/**
 * One connection of a search result as its details screen shows it: the connection, the message of the
 * last search error (or null) and how to load the connection again.
 */
class ConnectionDetailsBlock(
    val connection: Connection,
    val errorMessage: String?,
    val refresh: suspend (ConnectionDetailsBlock) -> Unit,
)
