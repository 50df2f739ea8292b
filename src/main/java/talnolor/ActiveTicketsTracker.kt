package talnolor

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

/**
 * Tells whether the user holds valid tickets of the ticketing connector, so the navigation can
 * label its ticket entry "active tickets". Once tickets were seen the flag stays set for
 * [resetHysteresis] seconds after they are gone, so it does not flicker while a ticket is renewed.
 */
class ActiveTicketsTracker(private val resetHysteresis: Int, context: Context) {

    private val appContext: Context = context.applicationContext

    /** Last time valid tickets were seen, in elapsed realtime millis; 0 for never. */
    private var lastSeenActive = 0L

    val activeTickets: LiveData<Boolean> = liveData(Dispatchers.IO) {
        while (true) {
            emit(check())
            delay(CHECK_INTERVAL_MS)
        }
    }

    private fun check(): Boolean {
        val connector = TicketEosConnectorLookup.invoke()
        val hasTickets = connector?.getValidTicketsList(appContext)?.isNotEmpty() == true
        val now = SystemClock.elapsedRealtime()
        if (hasTickets) {
            lastSeenActive = now
            return true
        }
        return lastSeenActive != 0L && now - lastSeenActive < resetHysteresis * 1000L
    }

    companion object {
        /** How often the connector is asked again while the flag is observed. */
        const val CHECK_INTERVAL_MS = 60_000L
    }
}
