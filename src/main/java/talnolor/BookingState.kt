package talnolor

/**
 * Where a booking stands: not yet known, booked but not used, in use, ended, ended with the final
 * price known, or cancelled.
 */
enum class BookingState {
    UNKNOWN,
    COMMITTED,
    USED,
    ENDED,
    PRICE_AVAILABLE,
    CANCELED,
}
