/*
 * Defines the properties shared by map layers; JSON decoding is routed through
 * BaseHaitiLayerSerializer.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

@Serializable(with = BaseHaitiLayerSerializer::class)
abstract class BaseHaitiLayer : Zoomable {
    /**
     * alphaValue reads this as a percentage: null becomes 1, 50 becomes 0.5, and values outside 0
     * to 100 are clamped.
     */
    abstract var alpha: Int?
    abstract var url: String?
    abstract var boundingBox: BoundingBox?
    abstract var boundingBoxMax: BoundingBox?
    abstract var onlyOnline: Boolean
    abstract var retinaUrl: String?
    abstract var id: String
    abstract var hosts: String?
    abstract var notice: String?

    val alphaValue: Float
        get() = ((alpha?.toFloat() ?: 100F) / 100F).coerceAtMost(1F).coerceAtLeast(0F)

}
