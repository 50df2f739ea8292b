package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * The content of a map configuration file: its maps, each under its own name.
 */
@Serializable
data class MapConfigurations(
    val map: List<Map?> = emptyList(),
)
