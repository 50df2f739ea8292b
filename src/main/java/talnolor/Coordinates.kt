package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A position in degrees, sent as the parameters of a Tier operation (for example where a ride
 * ends).
 */
@Serializable
@SerialName("de.talnolor.spf.service.Coordinates")
data class Coordinates(
    val latitude: Double,
    val longitude: Double,
)

/** The parameters of a Tier operation: the position it applies to. */
typealias TierParameters = Coordinates
