package talnolor

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.tabs.TabLayout
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.ZonedDateTime

/** The messaging token, as the messaging vendor's library provides it to the app. */
fun provideMessagingToken() {
    RuntimeConfigProvider.providers["HAF.KEY_MESSAGING_TOKEN_PROVIDER"] = object : ConfigProvider<String> {
        override val key = "HAF.KEY_MESSAGING_TOKEN_PROVIDER"
        override suspend fun getValue(context: Context?, bundle: Bundle?) = "token-1"
    }
}

/** Tomorrow's first connection [from] - [to] from 7:55 as the planner's search finds it, with its request. */
private fun searchTomorrowsConnection(application: Application, from: Location, to: Location): Pair<ConnectionRequest, Connection> {
    val overview = OverviewViewModel(application)
    val time = TalnolorDateTime(ZonedDateTime.now().plusDays(1).withHour(7).withMinute(55).withSecond(0).withNano(0))
    val request = ConnectionRequest(from, to, time)
    overview.eachRepository(false, ForSelectedGroupsAction(request))
    return request to runBlocking {
        withTimeout(30_000) { overview.config.searchRequest!!.getConnections().first { !it.isLoading && it.connectionData != null } }
    }.connectionData!!.getConnection(0)
}

/** A stop of the stand-in's data file with its coordinates (micro-degrees), as the location search picks it. */
fun stop(name: String, latitude: Int, longitude: Int) = Location(name = name, type = Location.TYPE_STATION, geoPoint = GeoPoint(latitude, longitude))

/**
 * A commuter alert for tomorrow's connection [from] - [to] from 7:55, saved on its screen (PushIntervalFragment) as the
 * details' commuter alert button opens it; push messages agreed if the app asks.
 */
fun saveCommuterAlert(app: TalnolorApp, from: Location, to: Location) {
    val (request, connection) = searchTomorrowsConnection(app.application, from, to)
    val scope = "commuter ${from.name} - ${to.name}"
    scopedViewModelProvider(app, app, scope)[PushAboViewModel::class.java].loadAbo(PushAboFactory.createIntervalAbo(app, connection, request, null), true)
    val nav = app.getNavigationBase()!!
    val setup = PushIntervalFragment.newInstance(scope, null)
    nav.showViewAt(setup, 7)
    settle(150) { setup.view != null }
    touch(app, setup.requireView().findViewById(de.talnolor.spf.R.id.push_interval_save))
    fun agreement() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing }
    settle(150) { agreement() != null || nav.currentView !is PushIntervalFragment }
    agreement()?.let { touch(it.getButton(DialogInterface.BUTTON_POSITIVE)) }
    settle(150) { nav.currentView !is PushIntervalFragment }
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
    pushCenterLoaded(app)
    touch(app, view(de.talnolor.spf.R.id.container_subscr)!!)
    settle { view(button)?.isShown == true }
    touch(app, view(button)!!)
}

/**
 * Runs the app until the push center's alerts have finished loading, as they do each time it opens or comes back
 * (NotificationFragment.onResume reloads them from an IO thread, its stores' flows emit): the reload ended, its lists
 * unchanged for half a second, the list still (touch then waits for its layout). A finger on a row before it may lift just
 * before a late list rebuilds the row's section, and the click lands on a row no longer in the list.
 */
fun pushCenterLoaded(app: TalnolorApp) {
    val alerts = (app.getNavigationBase()!!.currentView as PushCenterMainScreen).tabs.first { it.tag == "SUBSCRIPTIONS" }.talnolorView as NotificationFragment
    val model = alerts.viewModel
    val lists = listOf(model.singleAbos, model.intervalAbos, model.regionAbos, model.journeyAbos, model.subscriptions, model.rssAbos)
    var unchanged = 0
    val changed = Observer<Any?> { unchanged = 0 }
    lists.forEach { it.observeForever(changed) }
    settle(300) { ++unchanged > 5 && model.viewModelScope.coroutineContext.job.children.none { it.isActive } && !alerts.subscriptionList.hasPendingAdapterUpdates() }
    lists.forEach { it.removeObserver(changed) }
    frames(app) { !alerts.subscriptionList.isAnimating }
}
