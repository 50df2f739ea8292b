/*
 * Holds one map mode's settings as a kotlinx.serialization data class, with zoom limits exposed
 * through the Zoomable interface, and can tell whether an entry carries nothing but its id.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded under the serial name "MapMode"; properties with defaults may be absent from the input
 * and then take null or an empty list.
 */
@Serializable
@SerialName("MapMode")
internal data class MapModeSurrogate(
    var id: String,
    var nameKey: String? = null,
    var name: String? = null,
    var previewImageName: String? = null,
    var styleUrl: String? = null,
    var urls: List<String> = listOf(),
    var retinaUrls: List<String> = listOf(),
    var hosts: String? = null,
    var systemModeMap: Boolean = false,
    var systemModeSatellite: Boolean = false,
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
     * True for an id like "osm" with those fields unset; an empty id always gives false.
     */
    fun hasOnlyID(): Boolean = id.isNotEmpty() &&
            nameKey == null && name == null && styleUrl == null && hosts == null && noticeKey==null && notice==null &&
            offlineSupport==null && previewImageName==null && boundingBox==null && boundingBoxMax==null &&
            minZoomlevel==null && maxZoomlevel==null && alpha==null && urls.isEmpty() && retinaUrls.isEmpty() &&
            availableInStyle==null

}
