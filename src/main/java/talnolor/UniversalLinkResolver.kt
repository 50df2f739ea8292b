package talnolor

import android.content.Context
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.UniversalLinkHandler
import de.talnolor.data.Location
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Resolves the request of a favorite connection page like a universal link: start and target are
 * looked up again by their remote ids (UniversalLinkHandler.findLocationById), a location the
 * lookup does not find stays as stored. The resolved request goes to the callback on the main
 * thread; cancelling the returned job drops it.
 */
object UniversalLinkResolver {

    fun resolve(context: Context, page: FavoriteConnectionPageFragment, callback: UniversalLinkCallback): Job =
        page.lifecycleScope.launch {
            val appContext = context.applicationContext
            val request = ConnectionRequest(page.request, 0)
            withContext(Dispatchers.IO) {
                request.start = findLocation(appContext, request.start)
                request.target = findLocation(appContext, request.target)
            }
            callback.onResolved(request)
        }

    private fun findLocation(context: Context, location: Location?): Location? {
        val remoteId = location?.remoteId ?: return location
        return UniversalLinkHandler.findLocationById(context, remoteId) ?: location
    }
}
