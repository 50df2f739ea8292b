/*
 * Turns the favorites of a location history into a flow of resolved locations. The history's
 * LiveData is observed on the main thread, and each new list goes into a conflated channel. The
 * flow body reads that channel, restarts from an empty list for each snapshot, and emits the
 * growing list after each favorite resolves. When collection ends or is cancelled, the observer is
 * removed on the main thread.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.utils.doTillItsTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.seconds

fun favoriteLocationsFlow(config: MapConfiguration, context: Context): Flow<List<SmartLocation>> = flow {
    // Conflated, so while favorites are being resolved only the newest snapshot waits and older
    // ones are dropped.
    val locationChannel = Channel<List<HistoryItem<SmartLocation>>>(Channel.CONFLATED)

    val repository = if (config.showFavorites) {
        History.getLocationHistory()
    } else {
        History.getQuickAccessLocationHistory()
    }
    val observer = Observer<List<HistoryItem<SmartLocation>>> {
        // Copies the list so later changes to the LiveData's list cannot alter a snapshot already
        // queued.
        locationChannel.trySend(it.toList())
    }

    var observedItems: LiveData<List<HistoryItem<SmartLocation>>>? = null
    withContext(Dispatchers.Main.immediate) {
        // observe on the main thread
        val distinctItems = repository.liveItems.distinctUntilChanged()
        distinctItems.observeForever(observer)
        observedItems = distinctItems
    }

    try {
        val resolvedLocations = mutableListOf<SmartLocation>()
        for (historyItems in locationChannel) {
            // Each snapshot starts over, so collectors first get an empty list and then one list
            // per resolved favorite.
            resolvedLocations.clear()
            emit(resolvedLocations.toList())
            val favorites = historyItems.filter { it.isFavorite }.map { it.data }
            for (smartLocation in favorites) {
                var resolvedLocation: SmartLocation? = null
                // resolve the stored location and copy it into the favorite
                doTillItsTrue(3, 10.seconds) {
                    val internalLocation = resolveLocation(smartLocation.location, context, true).getOrNull()
                    resolvedLocation = internalLocation?.let { location -> smartLocation.copy(location = location) }
                    resolvedLocation != null
                }
                if (resolvedLocation != null) {
                    resolvedLocations.add(resolvedLocation!!)
                    emit(resolvedLocations.toList())
                }
            }
        }
    } finally {
        // The collecting coroutine may already be cancelled here, so removal is launched in
        // GlobalScope instead of suspending in finally.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            // remove the observer on the main thread
            observedItems?.removeObserver(observer)
        }
    }
}
