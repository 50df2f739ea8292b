/*
 * Formats a booking's start and end times through the fragment into one localized time range,
 * giving null unless both times format to non-null text.
 */
package talnolor

class BookingTimeFormatter(val fragment: EmobilBookingDetailsFragment) :
    Function2<Long?, Long?, kotlin.String?> {
    override fun invoke(startTime: Long?, endTime: Long?): String? {
        val start = fragment.formatBookingDateTime(startTime)
        val end = fragment.formatBookingDateTime(endTime)
        return if (start != null && end != null) {
            fragment.getString(de.talnolor.spf.R.string.haf_xbook_emobil_booking_time, start, end)
        } else {
            null
        }
    }
}
