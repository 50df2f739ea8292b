package talnolor

import de.talnolor.data.Location

/**
 * Booking state properties of a bike rental: where and when the bike was taken and returned.
 */
interface BikeBookingState {
    val startLocation: Location?
    val endLocation: Location?
    val startTime: String?
    val endTime: String?
}
