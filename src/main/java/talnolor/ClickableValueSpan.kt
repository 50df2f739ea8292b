package talnolor

import android.text.style.ClickableSpan
import android.view.View
import de.talnolor.utils.viewUrl

/**
 * Makes a link inside a booking message clickable: a click opens [value] (the link's address) in
 * the browser, started from the context of [formatter].
 */
class ClickableValueSpan(private val formatter: AbstractBookingFormatter, private val value: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        formatter.context.viewUrl(value)
    }
}
