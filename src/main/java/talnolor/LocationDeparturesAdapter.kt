package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import de.talnolor.android.stationtable.R
import de.talnolor.location.stationtable.view.StationTableEntryGroupedView
import de.talnolor.utils.GeneralStationTableUtils

/**
 * The departures of one station on a nearby-departures page: one row per line and direction, with
 * the next departures of it, at most [listCount] rows, of the products in [filterIndex] (a product
 * mask; 0 takes all).
 */
class LocationDeparturesAdapter(private val countdownEnabled: Boolean) : BaseAdapter() {

    var listCount = Int.MAX_VALUE
    var filterIndex = 0
    var items: List<StationTableEntryViewModel> = emptyList()
        private set

    private var data: StationTable = StationTable.EMPTY
    private var context: Context? = null

    fun setData(table: StationTable, context: Context) {
        this.data = table
        this.context = context
        update()
    }

    /**
     * Builds the rows anew from the data last set, with the current filter and row count.
     */
    fun update() {
        val context = context
        if (context == null) {
            items = emptyList()
        } else {
            val departure = data.table?.isDeparture ?: true
            val journeys = data.entries.filter { filterIndex == 0 || it.productClass and filterIndex != 0 }
            items = StationTableSorter.group(IntArray(0), journeys, null).values.flatten().take(listCount).map { entry ->
                StationTableEntryViewModel(context).apply {
                    entries = ArrayList(entry.journeys)
                    nextBestEntry = GeneralStationTableUtils.getNextBestTimeEntry(entry.journeys, departure)
                    this.departure = departure
                    time = data.table?.config?.requestTime
                    setRealtimeEnabled(countdownEnabled)
                    setLoaded(true)
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.haf_view_stationtable_entry_grouped_view, parent, false)
        view.findViewById<StationTableEntryGroupedView>(R.id.station_table_entry)?.setViewModel(items[position])
        return view
    }
}
