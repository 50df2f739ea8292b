package talnolor

import android.app.Application
import android.content.Context
import android.os.Bundle
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.time.ZonedDateTime

/** The messaging token, as the messaging vendor's library provides it to the app. */
fun provideMessagingToken() {
    RuntimeConfigProvider.providers["HAF.KEY_MESSAGING_TOKEN_PROVIDER"] = object : ConfigProvider<String> {
        override val key = "HAF.KEY_MESSAGING_TOKEN_PROVIDER"
        override suspend fun getValue(context: Context?, bundle: Bundle?) = "token-1"
    }
}

/**
 * Tomorrow's 8:00 connection Westend - Universität (Bus 35, Tram 1) as the planner's search finds it, with its request
 * (its stops with their coordinates, as the location search picks them).
 */
fun searchTomorrowsConnection(application: Application): Pair<ConnectionRequest, Connection> {
    val overview = OverviewViewModel(application)
    val time = TalnolorDateTime(ZonedDateTime.now().plusDays(1).withHour(7).withMinute(55).withSecond(0).withNano(0))
    val request = ConnectionRequest(Location(name = "Westend", type = Location.TYPE_STATION, geoPoint = GeoPoint(52518000, 13355000)),
        Location(name = "Universität", type = Location.TYPE_STATION, geoPoint = GeoPoint(52529000, 13405000)), time)
    overview.eachRepository(false, ForSelectedGroupsAction(request))
    return request to runBlocking {
        withTimeout(30_000) { overview.config.searchRequest!!.getConnections().first { !it.isLoading && it.connectionData != null } }
    }.connectionData!!.getConnection(0)
}
