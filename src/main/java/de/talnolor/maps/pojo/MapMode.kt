/*
 * Describes one selectable map mode: display text keys, tile or style sources, bounds, zoom range
 * and the styles that offer it, serialized through MapModeSerializer. The two system flags decide
 * mapType, and isValid combines style availability with source presence to decide whether the mode
 * can be offered.
 */
package de.talnolor.maps.pojo

import de.talnolor.maps.MapType
import kotlinx.serialization.Serializable

@Serializable(with = MapModeSerializer::class)
public data class MapMode(
    var id: String,
    var nameKey: String? = null,
    var name: String? = null,
    var previewImageName: String? = null,
    var styleUrl: String? = null,
    var urls: List<String> = emptyList(),
    var retinaUrls: List<String> = emptyList(),
    var hosts: String? = null,
    var systemModeMap: Boolean,
    var systemModeSatellite: Boolean,
    var noticeKey: String? = null,
    var notice: String? = null,
    var offlineSupport: OfflineSupport? = null,
    var boundingBox: BoundingBox? = null,
    var boundingBoxMax: BoundingBox? = null,
    var alpha: Int? = null,
    val availableInStyle: List<String>? = null,
    override var minZoomlevel: Int? = null,
    override var maxZoomlevel: Int? = null
) : Zoomable {
    /**
     * systemModeMap wins when both flags are true; with neither flag set the mode counts as custom
     * and maps to EMPTY.
     */
    public val mapType: MapType
        get() = if (systemModeMap) {
            MapType.NORMAL
        } else if (systemModeSatellite) {
            MapType.SATELLITE
        } else MapType.EMPTY

    public fun isValid(mapStyle: String): Boolean {
        // A null availableInStyle means no restriction; only a non-null list lacking mapStyle
        // rejects, e.g. ["dark"] checked with "light" returns false.
        if (availableInStyle?.contains(mapStyle) == false) {
            return false
        }

        // A custom mode needs at least one usable tile URL or a style URL
        if (!systemModeMap && !systemModeSatellite) {
            if (urls.any { it.isNotBlank() }) {
                return true
            }
            if (retinaUrls.any { it.isNotBlank() }) {
                return true
            }

            if (styleUrl.isNullOrBlank()) {
                return false
            }
        }
        return true
    }
}
