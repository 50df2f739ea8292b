/*
 * Puts the stored locations from its live data on the map as markers: each location is turned into
 * map data of the favourite kind, and the provider is always enabled.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import de.talnolor.data.history.SmartLocation
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData

/**
 * Shows the user's stored locations (see [favoriteLocationsFlow]) on the map as favorite markers.
 */
class FavoriteLocationsProvider(
    private val context: Context,
    private val config: MapConfiguration,
    override val source: LiveData<List<SmartLocation>>
) : LiveMapDataProvider<SmartLocation, MapData>() {

    override suspend fun loadItem(item: SmartLocation, context: Context): MapData =
        MapData.fromLocation(context, item, LocationParamsType.FAVORITE)

    override fun isEnabled(): Boolean = true
}
