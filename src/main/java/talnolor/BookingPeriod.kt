package talnolor

/**
 * Booking state properties of a station based booking: the booked period and its stations.
 */
interface BookingPeriod {
    val startTime: String?
    val endTime: String?
    val startLocation: ServiceLocation?
    val endLocation: ServiceLocation?
}
