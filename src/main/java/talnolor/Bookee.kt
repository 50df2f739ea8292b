package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The vehicle a Tier booking holds: its type ("BIKE", "SCOOTER") and whether it is locked right now
 * (a locked bike waits to be unlocked by the rider); null where the service sends nothing.
 */
@Serializable
@SerialName("de.talnolor.spf.service.Bookee")
data class Bookee(
    val vehicleType: String? = null,
    val locked: Boolean? = null
)
