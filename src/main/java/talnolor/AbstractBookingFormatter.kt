/*
 * Supplies default formatting for booking values: text and date values pass through unchanged, and
 * numbers and minutes become plain strings. Price and duration use fixed formats that subclasses
 * cannot override, and price formatting wraps the output of formatCurrency in a string resource.
 */
package talnolor

import android.content.Context
import de.talnolor.spf.R
import de.talnolor.utils.getCurrencyString
import de.talnolor.utils.toStringWithLeadingZeros

/**
 * Base [BookingFormatter] implementation that provides basic formatting functionality for other [BookingFormatter] implementations.
 *
 * @param context local [Context]
 */
abstract class AbstractBookingFormatter(
    val context: Context,
) : BookingFormatter {

    override fun formatText(text: String?): String? =
        text

    override fun formatNumber(length: Int?): String? =
        length?.toString()

    override fun formatDateTime(millis: String?): String? =
        millis

    override fun formatMinutes(minutes: Int?): String? =
        minutes?.toString()

    final override fun formatPrice(price: Int?, currency: String?): String? =
        price?.let {
            // A null currency still reaches the format string, because formatCurrency returns null
            // when either argument is null.
            context.getString(R.string.haf_xbook_booking_price_format, formatCurrency(price, currency))
        }

    final override fun formatDuration(duration: Int?): String? =
        duration?.let {
            val hours = duration / 3600
            // Example: 3725 seconds gives hours 1, minutes 62 % 60 = 2 and seconds 5; when hours
            // is 0, the "h:" prefix is left out.
            val minutes = (duration / 60) % 60
            val seconds = duration % 60
            "${(if (hours == 0) null else hours)?.let { "$it:" } ?: ""}${minutes.toStringWithLeadingZeros(2)}:${seconds.toStringWithLeadingZeros(2)}"
        }

    /**
     * Formats a [price] in the given [currency].
     */
    fun formatCurrency(price: Int?, currency: String?) =
        if ((price == null) || (currency == null)) {
            null
        } else {
            context.getCurrencyString(price, currency)
        }
}
