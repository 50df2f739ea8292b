/*
 * Serializable booking state for a tier booking, with every field optional and null by default.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name and the startedAt and endedAt names for startTime and endTime decide the
 * serialized form, so renaming the class or properties leaves it unchanged.
 */
@Serializable
@SerialName("de.talnolor.spf.service.TierBookingStateProperties")
data class TierBookingStateProperties(
    val batteryLevel: Int? = null,
    @SerialName("startedAt") override val startTime: String? = null,
    @SerialName("endedAt") override val endTime: String? = null,
    override val startLocation: GeoCoordinates? = null,
    override val endLocation: GeoCoordinates? = null,
    val vehicleCode: Int? = null,
    val licensePlate: String? = null,
    val rentalId: String? = null,
    val bookee: Bookee? = null
) : BookingStateResponseProperties(), BookingStateResponse
