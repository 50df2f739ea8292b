package talnolor

/**
 * Turns the values of a booking (texts, counts, prices in cents with their currency, durations
 * in seconds) into display texts; null in gives null out.
 */
interface BookingFormatter {
    fun formatText(text: String?): String?

    fun formatNumber(length: Int?): String?

    fun formatPrice(price: Int?, currency: String?): String?

    fun formatDuration(duration: Int?): String?

    fun formatDateTime(millis: String?): String?

    fun formatMinutes(minutes: Int?): String?
}
