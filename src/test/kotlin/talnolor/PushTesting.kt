package talnolor

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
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
 * The push center's Messages tab chosen by a finger, its list pulled down by one and the sync that starts run to its end.
 * As in NearbyStopsTest the pull's events go at once and the spinner slides to its place in the window's frames, drawn at
 * the clock's time as the device draws them (the frame that ends its slide starts the refresh). Gives the tab and the
 * text of the toast the sync showed, null for none.
 */
fun pullMessages(app: TalnolorApp): Pair<AbonnementFragment, String?> {
    val tab = pushCenterTab(app, "Messages") as AbonnementFragment
    settle { tab.swipeRefresh.isShown }
    val loading = mutableListOf<Boolean>().also { seen -> ViewModelProvider(app)[LoginViewModel::class.java].loadingState.observeForever { seen.add(it) } }
    val toasts = ShadowToast.shownToastCount()
    val at = IntArray(2).also { tab.swipeRefresh.getLocationInWindow(it) }
    val t = SystemClock.uptimeMillis()
    for (i in 0..10) {
        val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == 10) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
        app.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, action, at[0] + tab.swipeRefresh.width / 2f, at[1] + tab.swipeRefresh.height * (0.05f + 0.09f * i), 0))
    }
    assertTrue("the pull refreshes", tab.swipeRefresh.isRefreshing)
    val canvas = Canvas(Bitmap.createBitmap(app.window.decorView.width, app.window.decorView.height, Bitmap.Config.ARGB_8888))
    for (i in 1..30) {
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(app.window.decorView, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis())
        app.window.decorView.draw(canvas); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }
    settle { true in loading && !loading.last() }
    frames(app) { true }
    return tab to ShadowToast.getTextOfLatestToast()?.takeIf { ShadowToast.shownToastCount() > toasts }
}
