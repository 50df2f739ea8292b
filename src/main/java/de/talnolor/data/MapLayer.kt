package de.talnolor.data

import de.talnolor.proguard.KeepFields

/**
 * Represents a map tile layer
 */
@KeepFields
class MapLayer (
    val id: String,

    val url: String?,
    val hosts: String?,

    val label: String?,
    private val iconKey: String?,
    val notice: String?,

    val showInitially: Boolean,

    private val selectable: Boolean,
    val alpha: Int?,

    val minZoomLevel: Int?,
    val maxZoomLevel: Int?,

    val initialBoundingBox: GeoRect?,
    val maxBoundingBox: GeoRect?
)
