package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A station of a station based mobility service.
 */
@Serializable
@SerialName("de.talnolor.spf.service.ServiceLocation")
data class ServiceLocation(
    val name: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
)
