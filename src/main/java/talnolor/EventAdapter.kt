package talnolor

import android.content.Context
import android.view.View
import android.widget.TextView
import de.talnolor.events.EventView
import de.talnolor.ui.view.CustomListView

/**
 * Lists events as [EventView]s, below a header line when one is set. Only the event rows are
 * [EventView]s, so a click on the header opens no details.
 */
class EventAdapter(private val context: Context?) : BaseListAdapter() {

    /** The events shown; null shows none. */
    var events: List<EventEntry>? = null

    /** The text above the events; null or empty shows no header row. */
    private var header: String? = null

    /** Shows [items] instead of the events shown before. */
    fun setItems(items: List<EventEntry>?) {
        events = items
        refresh()
    }

    fun setHeader(header: String?) {
        this.header = header
        refresh()
    }

    /** Has the list rebuild its rows. */
    fun refresh() {
        notifyDataSetChanged()
    }

    private fun hasHeader(): Boolean = !header.isNullOrEmpty()

    override fun getCount(): Int = (events?.size ?: 0) + if (hasHeader()) 1 else 0

    override fun getView(parent: CustomListView, position: Int): View {
        val viewContext = context ?: parent.context
        if (hasHeader() && position == 0) {
            return TextView(viewContext).apply { text = header }
        }
        val index = if (hasHeader()) position - 1 else position
        return EventView(viewContext).apply { setEvent(events!![index]) }
    }
}
