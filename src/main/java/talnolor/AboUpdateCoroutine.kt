package talnolor

import android.content.Context
import de.talnolor.notification.registration.PushRegistrationHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AboUpdateCoroutine(val sync: PushSync) {

    suspend fun run(): Unit? {
        val context = sync.context
        val abos = TalnolorSubscriptionRequest.getSubscriptionIds(context)
        val userId = PushRegistrationHandler.instance.getUserId(context)
        val detailsRes = TalnolorSubscriptionRequest.getSubscriptionDetails(context, userId, abos)
        val stops = detailsRes.stops
        // With no push abos from the server, local push data is cleared instead, and syncAbos then
        // runs only if clear returns true.
        val pruned = stops.size > 0 || withContext(Dispatchers.IO) {
            val dao = PushRepository.instance.dao
            dao.clear()
        }
        if (pruned) {
            // a copy: syncAbos leaves in its list only the abos not stored here, and the events below are those of all
            sync.syncAbos(abos, stops.toMutableList())
        }

        val routes = detailsRes.routes
        // Also syncs when the server lists no routes but local channels still exist, so an empty
        // response still reaches syncRssChannels.
        if (routes.size > 0 || RssDataUpdater.instance.rssDao.hasChannels()) {
            sync.syncRssChannels(abos, routes)
        }

        // Without metadata the events are left untouched and null is returned; Unit otherwise.
        val events = detailsRes.metadata ?: return null
        sync.updateEvents(stops, events)
        return Unit
    }
}
