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

/** The status of a usage as the booking details screens show it. */
typealias UsageStatus = BookingState

/** True once the booking has ended; a booking whose state is not known yet is not finished. */
fun BookingState?.isFinished(): Boolean =
    this == BookingState.ENDED || this == BookingState.PRICE_AVAILABLE || this == BookingState.CANCELED
