package talnolor

import de.talnolor.data.Location

/**
 * Asks the server for the current state of stored locations, keyed as [Location.createKey] keys
 * them.
 */
interface LocationRevitalizer {
    suspend fun revitalizeLocations(serializedLocations: Map<String, Location>): Result<List<StationRevitalisation>>
}
