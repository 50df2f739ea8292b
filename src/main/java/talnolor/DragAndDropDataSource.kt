package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.utils.LocationUtils

/**
 * What the drag and drop tab lists: the location history and, first, the current position (the
 * click on it asks for the location permission when it is missing).
 */
class DragAndDropDataSource(context: Context) {

    val items: LiveData<List<HistoryItem<SmartLocation>>> = History.getLocationHistory().liveItems

    val currentLocation: LiveData<Location?> =
        MutableLiveData(LocationUtils.createCurrentPosition(context.applicationContext))
}
