package de.talnolor.maps.pojo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the class name, is the type tag in serialized data. id has no default, so
 * input without it fails to decode.
 */
@Serializable
@SerialName("HaitiLayer")
internal data class HaitiLayerSurrogate(
    override var id: String,
    override var url: String? = null,
    override var retinaUrl: String? = null,
    override var hosts: String? = null,
    override var onlyOnline: Boolean = false,
    @Serializable(with = BoundingBoxSerializer::class)
    override var boundingBox: BoundingBox? = null,
    @Serializable(with = BoundingBoxSerializer::class)
    override var boundingBoxMax: BoundingBox? = null,
    override var notice: String? = null,
    override var alpha: Int? = null,
    override var minZoomlevel: Int? = null,
    override var maxZoomlevel: Int? = null
) : BaseHaitiLayer() {

    // True when only a non-empty id is set and every other layer property keeps its default
    fun hasOnlyID(): Boolean {
        // An id of only spaces passes isNotEmpty.
        return id.isNotEmpty() &&
                retinaUrl == null && url == null && hosts == null && onlyOnline == false &&
                boundingBox == null && boundingBoxMax == null && notice == null &&
                alpha == null && minZoomlevel == null && maxZoomlevel == null
    }
}
