/*
 * Holds a bike rental's booking state: optional rental, bike and lock details plus start and end
 * location and time, each defaulting to null.
 */
package talnolor

import talnolor.BookingStateResponseProperties as BookingStateProperties
import de.talnolor.data.Location
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName below replaces the class name as the serial name, so moving or renaming the class
 * leaves the serialized form unchanged.
 */
@Serializable
@SerialName("de.talnolor.spf.service.NextbikeBookingStateProperties")
data class NextbikeBookingStateProperties(
    val rentalId: String? = null,
    val code: String? = null,
    val bikeType: String? = null,
    val bikeNumber: String? = null,
    val lockTypes: List<String>? = null,
    val returnViaApp: Boolean? = null,
    override val startLocation: Location? = null,
    override val endLocation: Location? = null,
    override val startTime: String? = null,
    override val endTime: String? = null
) : BookingStateProperties(), BikeBookingState
