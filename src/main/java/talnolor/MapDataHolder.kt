/*
 * Value pair of a map data key and its map data; equality compares both.
 */
package talnolor

import de.talnolor.maps.data.MapData

data class MapDataHolder(
    val key: MapDataKey,
    val mapData: MapData
)
