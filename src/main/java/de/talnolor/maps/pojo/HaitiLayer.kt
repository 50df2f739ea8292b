package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Defines a map layer.
 */
@Serializable(with = HaitiLayerSerializer::class)
data class HaitiLayer @JvmOverloads constructor(
    override var id: String,
    override var url: String? = null,
    override var retinaUrl: String? = null,
    override var hosts: String? = null,
    override var onlyOnline: Boolean = false,
    override var boundingBox: BoundingBox? = null,
    override var boundingBoxMax: BoundingBox? = null,
    override var notice: String? = null,
    override var alpha: Int? = null,
    override var minZoomlevel: Int? = null,
    override var maxZoomlevel: Int? = null,
) : BaseHaitiLayer()
