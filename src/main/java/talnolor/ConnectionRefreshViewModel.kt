package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Refreshes the connection shown in the details screen from the server. One refresh runs at a
 * time ([refreshJob]); [refreshProgress] is true while it runs.
 */
class ConnectionRefreshViewModel(application: Application) : AndroidViewModel(application) {

    /** The connection of the last refresh that succeeded. */
    val refreshResult: LiveData<Connection?> = MutableLiveData()

    val refreshProgress: LiveData<Boolean> = MutableLiveData(false)

    /** Fires with the refreshed connection, which replaces the one shown. */
    val refreshErrorEvent: LiveData<Event<Any?>> = MutableLiveData()

    /** Fires with the error of a refresh that failed. */
    val refreshEvent: LiveData<Event<Any?>> = MutableLiveData()

    @Volatile
    var refreshJob: Job? = null

    /** Cancels [previous] if it still runs and starts [task] as the new [refreshJob]. */
    fun launchJob(previous: Job?, task: suspend (ConnectionRefreshViewModel) -> Unit) {
        previous?.cancel()
        refreshJob = viewModelScope.launch { task(this@ConnectionRefreshViewModel) }
    }

    internal fun onRefreshStarted() {
        (refreshProgress as MutableLiveData).value = true
    }

    internal fun onRefreshed(result: Result<Connection>) {
        (refreshProgress as MutableLiveData).value = false
        val connection = result.getOrNull()
        if (connection != null) {
            (refreshResult as MutableLiveData).value = connection
            (refreshErrorEvent as MutableLiveData).value = Event<Any?>(connection)
        } else {
            (refreshEvent as MutableLiveData).value = Event<Any?>(result.exceptionOrNull())
        }
    }
}
