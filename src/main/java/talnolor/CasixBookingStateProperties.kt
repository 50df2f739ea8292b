/*
 * Serializable booking-state properties with a distance in meters, a note, current and return slot
 * names and return places, plus the start and end times and locations of a booking period.
 */
package talnolor

import talnolor.BookingStateResponseProperties as BookingStateProperties
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is the type name kotlinx.serialization writes and reads for this class when it
 * is handled polymorphically; distanceInMeter defaults to -1 when absent.
 */
@Serializable
@SerialName("de.talnolor.spf.service.CasixBookingStateProperties")
data class CasixBookingStateProperties(
    val distanceInMeter: Int = -1,
    val note: String? = null,
    val returnSlotName: String? = null,
    val currentSlotName: String? = null,
    val returnPlaces: List<ReturnPlace>? = null,
    override val startTime: String? = null,
    override val endTime: String? = null,
    override val startLocation: ServiceLocation? = null,
    override val endLocation: ServiceLocation? = null
) : BookingStateProperties(), BookingPeriod
