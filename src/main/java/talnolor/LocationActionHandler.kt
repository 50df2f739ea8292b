package talnolor

import android.content.Context
import de.talnolor.data.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Handles a location the user picked: it is resolved against the server first (so it carries
 * current details), then handed to the callback with the flags of the request.
 */
class LocationActionHandler(
    private val context: Context,
    private val scope: CoroutineScope,
    private val callback: Callback
) {
    fun interface Callback {
        fun onLocationResolved(location: Location, flags: Int)
    }

    fun handle(location: Location, flags: Int): Job = scope.launch {
        // A failed lookup hands on the location as it was picked.
        val resolved = resolveLocation(location, context, true).getOrDefault(location)
        callback.onLocationResolved(resolved, flags)
    }
}
