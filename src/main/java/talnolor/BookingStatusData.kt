package talnolor

/**
 * The status of a booking as the status view shows it: its [state], the provider's raw status
 * [code] and an [additional] text that the state does not cover.
 */
open class BookingStatusData(
    open val state: BookingState? = null,
    open val code: String? = null,
    open val additional: String? = null,
)
