package de.talnolor.data

import de.talnolor.proguard.KeepFields

/**
 * Provides settings for the map configuration, especially which background maps are provided.
 */
@KeepFields
class MapConfig (
    private val baseLayers: List<MapLayer>,
    private val overlays: List<MapLayer>,

    val tags: List<String>,

    private val attributes: LinkedHashMap<String, String>
) {

    /**
     * gets the map config value for a specific key, or null if there is none
     */
    fun getAttribute (key: String): String? {
        // Returns null both for a missing key and when the attributes map holds no entry for it; a
        // key mapped to an empty string is returned as is.
        return attributes[key]
    }

    /**
     * tries to find a background layer with `id`
     */
    fun findBaseLayer(id: String): MapLayer? {
        // the ids should be identical
        return this.baseLayers.firstOrNull { layer ->
            layer.id == id
        }
    }

    /**
     * tries to find a overlay layer with `id`
     */
    fun findOverlay(id: String): MapLayer? {
        // the ids should be identical
        return this.overlays.firstOrNull { layer ->
            layer.id == id
        }
    }

}
