package talnolor

/**
 * Booking state properties that report where the vehicle was taken and where it was returned.
 */
interface BookingStateResponse {
    val startTime: String?
    val endTime: String?
    val startLocation: Location3?
    val endLocation: Location3?
}
