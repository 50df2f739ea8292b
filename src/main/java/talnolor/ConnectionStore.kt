package talnolor

import android.content.Context
import de.talnolor.data.history.History

/**
 * The connections the user saved as trips, one store for the app. Callers hold the instance's
 * lock while they read [store].
 */
class ConnectionStore private constructor() {

    val store = SavedConnections()

    /**
     * The saved trips of the connection history.
     */
    class SavedConnections {
        /** True when [connection] is saved as a trip. */
        operator fun contains(connection: Connection): Boolean = History.isStored(connection)
    }

    /**
     * Told about a saved connection that was loaded again; the screen of [outer] shows the new version
     * (DeferredActionRunnable kind 15 runs it).
     */
    class Listener(val outer: Host)

    /** The owner of a [Listener]: its [target] shows the connections. */
    interface Host {
        val target: Target
    }

    /** Shows a saved connection and brings what depends on it up to date. */
    interface Target {
        fun display(connection: Connection)

        fun refresh(connection: Connection)
    }

    companion object {
        private val instance = ConnectionStore()

        @JvmStatic
        fun getInstance(context: Context): ConnectionStore = instance
    }
}
