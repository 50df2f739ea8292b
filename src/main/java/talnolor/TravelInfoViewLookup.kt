/*
 * Looks up one child of a travel info view chosen by `kind`. Kind 0 gives the illustrated message
 * list, or null without illustrated messages. Kind 1 gives the eco text view, and any other kind
 * gives the time-work text view.
 */
package talnolor

import android.widget.TextView
import de.talnolor.common.R
import de.talnolor.ui.view.ConnectionTravelInfoView
import de.talnolor.ui.view.CustomListView

class TravelInfoViewLookup(private val view: ConnectionTravelInfoView, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return if (view.hasIllustratedMessages) {
                view.findViewById<CustomListView>(R.id.rt_connection_lower_message_list_illustrated)
            } else {
                null
            }
            1 -> return findTextView()
            else -> return findTextView()
        }
    }

    /**
     * Called directly with kind 0, this returns the time-work text view.
     */
    fun findTextView() = when (kind) {
        1 -> view.findViewById<TextView>(R.id.text_connection_eco)
        else -> view.findViewById<TextView>(R.id.text_connection_time_work)
    }
}
