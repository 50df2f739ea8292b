package talnolor

/**
 * Booking state properties that report where the vehicle was taken and where it was returned.
 */
interface BookingStateResponse {
    val startTime: String?
    val endTime: String?
    val startLocation: GeoCoordinates?
    val endLocation: GeoCoordinates?
}
