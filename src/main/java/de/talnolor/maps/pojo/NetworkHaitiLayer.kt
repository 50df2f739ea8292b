/*
 * Describes a network layer that can be switched on or off and sets every property it overrides
 * from BaseHaitiLayer; only id has no default.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Reading and writing go through NetworkHaitiLayerSerializer, so an id-only entry may come back as
 * a shared layer.
 */
@Serializable(with = NetworkHaitiLayerSerializer::class)
data class NetworkHaitiLayer(
    var enabled: Boolean = true,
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
    override var maxZoomlevel: Int? = null
) : BaseHaitiLayer()
