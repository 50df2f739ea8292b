package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import de.talnolor.data.MatchingJourney
import de.talnolor.spf.R
import de.talnolor.ui.view.EmptyAdapterView
import de.talnolor.ui.view.JourneyDirectionView

/**
 * The results of a train search: one row per found journey. While there is none, the only row is
 * [statusView], which shows the progress or a message.
 */
class TrainSearchAdapter(private val context: Context) : BaseAdapter() {

    val statusView = EmptyAdapterView(context)

    var items: List<MatchingJourney> = emptyList()
        set(value) {
            field = value
            statusView.setProgressMode(false)
            statusView.setText(context.getString(R.string.haf_no_result))
            notifyDataSetChanged()
        }

    override fun getCount(): Int = if (items.isEmpty()) 1 else items.size

    /**
     * The journey of the row, or the status view while there are no journeys.
     */
    override fun getItem(position: Int): Any = if (items.isEmpty()) statusView else items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int = if (items.isEmpty()) 1 else 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (items.isEmpty()) {
            return statusView
        }
        val view = convertView as? JourneyDirectionView ?: JourneyDirectionView(context, null)
        view.setJourney(items[position], false)
        return view
    }
}
