/*
 * Groups location layers under an id; serialization goes through LocationGroupSerializer instead
 * of the plugin-generated serializer.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

@Serializable(with = LocationGroupSerializer::class)
data class LocationGroup(
    val url: String? = null,
    var locationLayer: List<LocationLayer> = emptyList(),
    val id: String,
    val useGeoFeatureRequest: Boolean = false,
    val alternativeProvider: String? = null
)
