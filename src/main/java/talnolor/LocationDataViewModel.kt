package talnolor

import android.content.Context
import de.talnolor.data.Location

/**
 * The station of a station board with what the board shows above its rows: a header text, the
 * header messages of the loaded table, and whether the table is shown at all.
 */
class LocationDataViewModel(context: Context, location: Location) : LocationItemViewModel(context, location) {
    var headerText: CharSequence? = null
    var headerInfoAdapter: MessageAdapter<*>? = null
    var showStationTable: Boolean = true
}
