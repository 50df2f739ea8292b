/*
 * A function object that returns one text view of a connection travel info view, chosen by
 * viewIndex.
 */
package talnolor

import android.view.View
import android.widget.TextView
import de.talnolor.common.R
import de.talnolor.ui.view.ConnectionTravelInfoView
import de.talnolor.ui.view.TextViewWithIcons

class TravelInfoTextViewFinder(val view: ConnectionTravelInfoView, val viewIndex: Int) : () -> View {

    private fun findTextView() : TextView {
        // Index 0 gives the changes text, and any other index gives the negative altitude text.
        return when (viewIndex) {
            0 -> view.findViewById(R.id.text_connection_changes)
            else -> view.findViewById(R.id.text_connection_negative_altitude)
        }
    }

    override fun invoke() : View {
        // 0 and 1 go through findTextView. Any other index, including negative ones, returns the
        // non-illustrated travel infos view.
        return when (viewIndex) {
            0 -> findTextView()
            1 -> findTextView()
            else -> view.findViewById<TextViewWithIcons>(R.id.text_connection_travel_infos_non_illustrated)
        }
    }
}
