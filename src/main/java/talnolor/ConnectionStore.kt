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

    companion object {
        private val instance = ConnectionStore()

        @JvmStatic
        fun getInstance(context: Context): ConnectionStore = instance
    }
}
