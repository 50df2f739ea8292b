/*
 * Turns a history item click into a location. If the item's data is a SmartLocation, its location
 * is taken; if the data is a Location, it is used as it is.
 */
package talnolor

import de.talnolor.data.Location
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.ui.history.view.HistoryItemView

/**
 * A location history tab's item click: the picked location goes to [onLocationClick].
 */
class LocationListDependenciesHelper(private val onLocationClick: (Location) -> Unit) : HistoryAdapter.OnItemClickListener<SmartLocation> {
    override fun onItemClick(view: HistoryItemView<*>?, historyItem: HistoryItem<*>?) {
        // A null item, null data or any other data type ends the click without calling
        // onLocationClick.
        val location = when (val data = historyItem?.data) {
            is SmartLocation -> data.location
            is Location -> data
            else -> return
        }
        onLocationClick(location)
    }
}
