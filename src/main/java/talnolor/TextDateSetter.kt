/*
 * Callback that hands each date string to the owning screen to set on the stored text view.
 */
package talnolor

import android.widget.TextView

internal class TextDateSetter(
    private val owner: RoutePreviewScreen,
    private val textDate: TextView
) : (String) -> Unit {
    override fun invoke(date: String) {
        owner.setBookingDateText(textDate, date)
    }
}
