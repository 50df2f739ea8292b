package talnolor

/**
 * The booking screen of a rental vehicle; its reload button reloads only once a [booking] exists
 * (DispatchingClickListener case 14).
 */
interface RentalBookingFragment {
    val booking: Any?

    fun getViewModel(): BookingModel

    interface BookingModel {
        /** Loads the booking again. */
        fun reload()
    }
}
