/*
 * The serialized form named BoundingBox holds integer latitude and longitude bounds plus an
 * optional id.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("BoundingBox")
internal data class BoundingBoxSurrogate(
    val minLatitude: Int = -1,
    val maxLatitude: Int = -1,
    val minLongitude: Int = -1,
    val maxLongitude: Int = -1,
    val id: String? = null
) {
    /**
     * Returns true for an id-only reference, meaning the id is non-blank and all four bounds still
     * hold their -1 default.
     */
    fun hasOnlyID(): Boolean {
        return id != null &&
                !id.isBlank() &&
                minLatitude == -1 &&
                maxLatitude == -1 &&
                minLongitude == -1 &&
                maxLongitude == -1
    }

}
