/*
 * Finds one text view of the connection travel info view on each call, chosen by index, and gives
 * null when the layout has no view with that id.
 */
package talnolor

import android.widget.TextView
import de.talnolor.common.R
import de.talnolor.ui.view.ConnectionTravelInfoView

class DurationOrPriceViewLookup(
    private val view: ConnectionTravelInfoView,
    private val index: Int
) : Function0<TextView?> {
    override fun invoke(): TextView? {
        return when (index) {
            // Index 0 selects duration; every other index selects price.
            0 -> view.findViewById(R.id.text_connection_duration)
            else -> view.findViewById(R.id.text_connection_price)
        }
    }
}
