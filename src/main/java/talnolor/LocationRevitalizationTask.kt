/*
 * Asks HciRevitalizedLocationsProvider to revitalize highlight locations and returns the station
 * results.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Location

internal class LocationRevitalizationTask(
    private val context: Context,
    private val highlightLocations: Map<String, Location>?
) {

    /**
     * A null map is sent as empty, and a failure yields an empty list.
     */
    suspend fun run(): List<StationRevitalisation> = HciRevitalizedLocationsProvider(context)
        .revitalizeLocations(highlightLocations ?: emptyMap()).getOrDefault(emptyList())
}
