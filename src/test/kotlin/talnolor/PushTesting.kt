package talnolor

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.robolectric.shadows.ShadowToast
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

/** The push center's tab titled [title] chosen by a finger (the push center opens on the tab seen last). */
fun pushCenterTab(app: TalnolorApp, title: String): BaseFragment {
    val tabs = app.findViewById<TabLayout>(de.talnolor.spf.R.id.tabs)
    val index = (0 until tabs.tabCount).single { tabs.getTabAt(it)!!.text == title }
    touch(app, tabs.getTabAt(index)!!.view)
    settle { tabs.selectedTabPosition == index }
    return (app.getNavigationBase()!!.currentView as PushCenterMainScreen).tabs[index].talnolorView
}

/**
 * The push center's Messages tab chosen by a finger, its list pulled down by one ([pull]) and the sync that starts run
 * to its end. Gives the tab and the text of the toast the sync showed, null for none.
 */
fun pullMessages(app: TalnolorApp): Pair<AbonnementFragment, String?> {
    val tab = pushCenterTab(app, "Messages") as AbonnementFragment
    settle { tab.swipeRefresh.isShown }
    val loading = mutableListOf<Boolean>().also { seen -> ViewModelProvider(app)[LoginViewModel::class.java].loadingState.observeForever { seen.add(it) } }
    val toasts = ShadowToast.shownToastCount()
    pull(app, tab.swipeRefresh, tab.swipeRefresh, 0.05f)
    settle { true in loading && !loading.last() }
    frames(app) { true }
    return tab to ShadowToast.getTextOfLatestToast()?.takeIf { ShadowToast.shownToastCount() > toasts }
}

/**
 * A finger on the head of an alert's row in My alerts, which opens the row's buttons, then one on its [button]; [view]
 * finds a view of the row by its id.
 */
fun touchAlertButton(app: TalnolorApp, view: (Int) -> View?, button: Int) {
    settle(150) { view(de.talnolor.spf.R.id.container_subscr)?.isShown == true }
    frames(app) { true }
    touch(app, view(de.talnolor.spf.R.id.container_subscr)!!)
    settle { view(button)?.isShown == true }
    touch(app, view(button)!!)
}
