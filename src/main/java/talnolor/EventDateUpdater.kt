/*
 * Callback that writes a chosen date onto the events list's date button, as its text and
 * accessibility description.
 */
package talnolor

import de.talnolor.android.events.R
import de.talnolor.utils.StringUtils

class EventDateUpdater(val fragment: EventsListFragment) :
    (TalnolorDateTime?) -> Unit {
    override fun invoke(date: TalnolorDateTime?) {
        // A null date or a missing button leaves the button unchanged.
        if (date != null) {
            fragment.dateButton?.let { button ->
                button.text = StringUtils.getNiceDate(button.context, date)
                button.contentDescription = fragment.requireContext()
                    .getString(R.string.haf_descr_events_date, StringUtils.getNiceDate(button.context, date))
            }
        }
    }
}
