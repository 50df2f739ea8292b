/*
 * Runs a query through UrlCommunicator and maps the response to locations, returning null when no
 * response comes back.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Location
import java.util.Vector

class LocationsFetchCoroutine(private val context: Context, private val query: String) {

    suspend fun fetchLocations(): Vector<Location>? {
        UrlCommunicator(context).executeRequest(query)?.let { response ->
            return TalnolorLocationMapper.collectLocations(response, true)
        }
        return null
    }
}
