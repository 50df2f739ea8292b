package talnolor

import android.app.AlarmManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.GeoPoint
import de.talnolor.data.history.History
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.haconmap.view.MapView
import de.talnolor.map.chooseTheTileMap
import de.talnolor.map.placeTheDevice
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapLine
import de.talnolor.navigation.NavigationService
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ConnectionView
import de.talnolor.utils.DateTimeUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import standin.HciStandInServer
import java.time.Clock
import java.time.Duration
import java.time.ZonedDateTime
import kotlin.math.abs

/**
 * Live navigation: from the launcher start with NAVIGATION_MODE=BACKGROUND the main activity binds the
 * navigation service; a connection of the stand-in planned on the planner screen (start and target picked in the
 * location search, the time on the date/time picker), opened from the overview's row and started by the navigate
 * button of its details, is followed by the clock: pinned inside its second section, that section is the one navigated, the navigation map opens on its card
 * with the connection's route drawn once, its card pager and stop button on the screen, the banner shows it on the other screens, and the next stop's alarm is set. The
 * map reopens from the details' button and from the banner with its route and a card for each section; a swiped card
 * pauses the navigation, Resume resumes it; the update thread's minute takes the connection again from the server on that
 * thread, its cards made of it, nothing logged as an error or thrown; the map's details action opens the connection's details.
 * A navigation service created again for the stored navigated trip continues it at its update's minute. On the app's own
 * tile map a card's head swiped to the next card fits that card's section into the map; a tap on the head opens the card
 * with its line, direction, times and stops, a second tap closes it, and the map above the closed card takes a drag.
 * Without a known position the details' Map action fits the whole connection into the tile map, and the navigation map
 * opens on a centre with the route drawn and nothing thrown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class NavigationTest {
    @get:Rule val thrown = ThrownOnAnyThread()

    @Test
    fun navigatedConnectionFollowsTheClockToItsNextStop() {
        // Bus 35 Westend 8:00 - Hauptbahnhof 8:04, Tram 1 Hauptbahnhof 8:10 - Universität 8:20; at 8:13 in the tram
        val (app, now) = plannedAt0813()
        val context = RuntimeEnvironment.getApplication()
        // planned for 8:00, the overview's first row opens its details, a finger on their Start navigation navigates it
        pickTime(app, 8, 0)
        val details = firstRowsDetails(app)
        touchQuickAction(app, details.quickactions!!.navigateButton)
        val navigator = app.progressSource as NavigationBridge
        settle(150) { (app.getNavigationBase()!!.currentView as? NavigationMapScreen)?.mapContent?.resumeButton?.isShown == true }

        // the navigation map: its button stops the navigation, the tram's card (after the start card and the bus's) is
        // the current one; the map has no banner
        val map = app.getNavigationBase()!!.currentView as NavigationMapScreen
        assertEquals("Stop navigation", map.mapContent.resumeButton.text.toString())
        assertEquals(1, navigator.sectionIndex)
        assertEquals(2, map.mapContent.findCurrentCardIndex())
        // the connection's route on the map, ended by its target's marker
        val route = { m: NavigationMapScreen -> m.viewModel.mapDataObjects.value.any { it.key.origin is Connection && it.mapData.mapShapes.any { s -> s is MapLine }
            && it.mapData.locations.any { l -> l.type == LocationParamsType.DESTINATION && l.bitmap != null } } }
        settle { route(map) }
        assertTrue(route(map))
        // once, though the details put it on the map when they started the navigation and the map when it bound it
        val routes = { map.viewModel.mapDataObjects.value.count { it.key.origin is Connection } }
        settle(30) { routes() > 1 }
        assertEquals(1, routes())
        // the card pager and the stop button have their room on the screen
        assertTrue(map.mapContent.cardPager.getGlobalVisibleRect(Rect()) && map.mapContent.resumeButton.getGlobalVisibleRect(Rect()))
        // the tram's next stop after 8:13 is left at 8:15 (the alarm armed while the map navigates)
        val alarm = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.action == "de.talnolor.android.action.NEXT_STOP" }
        assertEquals(now.withMinute(15).toInstant().toEpochMilli(), alarm.triggerAtMs)
        val banner = app.navigationBanner!!
        assertFalse(banner.isShown)
        // back on the details the banner shows the section navigated
        app.onBackPressedDispatcher.onBackPressed()
        settle(150) { app.getNavigationBase()!!.currentView === details && banner.isShown }
        assertTrue(banner.isShown)
        assertEquals("Tram 1: Hauptbahnhof – Universität", banner.instructionText.text.toString())

        // a finger on the image of the details' button again reopens the map (no endless flyout loop) with the route and a
        // card for each section
        touchQuickAction(app, details.quickactions!!.navigateButton, image = true)
        val current = { app.getNavigationBase()!!.currentView }
        settle(150) { (current() as? NavigationMapScreen)?.let { it !== map && route(it) } == true }
        val again = current() as NavigationMapScreen
        val cards = again.mapContent.cardPager
        assertTrue(route(again))
        // the bus's card (picked by a swipe) shows its ride and pauses the navigation
        cards.currentItem = 1
        settle { again.mapContent.resumeButton.text.toString() == "Resume navigation" }
        assertTrue(texts(cards).containsAll(listOf("Bus 35", "Westend", "Hauptbahnhof")))
        assertFalse(navigator.isActive)
        // Resume resumes: the pager goes back to the tram's card, which shows its ride, and the button stops again
        touch(app, again.mapContent.resumeButton)
        settle { again.mapContent.resumeButton.isEnabled }
        assertTrue(navigator.isActive && again.mapContent.resumeButton.isEnabled)
        assertEquals("Stop navigation", again.mapContent.resumeButton.text.toString())
        assertEquals(2, cards.currentItem)
        assertTrue(texts(cards).containsAll(listOf("Tram 1", "Universität")))
        // the app's clock a minute on, the service's update thread (real time) comes to its minute and tells the service's
        // listener: the connection taken again from the server by its reconstruction, the map's cards made of it, nothing
        // logged as an error, nothing thrown on any thread
        val before = navigator.connection
        val updated = { again.mapContent.cards?.firstOrNull()?.connection.let { it !== before && it === navigator.connection } }
        val errors = { ShadowLog.getLogsForTag("NavigationManager").filter { it.type == Log.ERROR }.map { it.msg } }
        DateTimeUtils.setClock(Clock.fixed(now.plusMinutes(1).toInstant(), now.zone))
        settle(700) { updated() || errors().isNotEmpty() || thrown.thrown.isNotEmpty() }
        assertEquals(listOf(true, emptyList<String>(), emptyList<Throwable>()), listOf(updated(), errors(), thrown.thrown))
        // on the overview the banner's tap opens the map with the route; its details action opens the connection's details
        app.onBackPressedDispatcher.onBackPressed()
        settle(150) { current() === details }
        app.onBackPressedDispatcher.onBackPressed()
        settle(150) { current() !== details && banner.isShown }
        touch(app, banner.instructionText)
        settle(150) { (current() as? NavigationMapScreen)?.let { route(it) } == true }
        assertTrue(route(current() as NavigationMapScreen))
        shadowOf(app).clickMenuItem(de.talnolor.android.R.drawable.haf_action_connection)
        settle(150) { current() is ConnectionDetailsScreen }
        assertTrue((current() as ConnectionDetailsScreen).currentConnection() === navigator.connection)
        navigator.stop(true)
    }

    @Test
    fun aLaterSearchsOtherConnectionAsksToReplaceTheNavigatedOne() {
        val (app, _) = plannedAt0813()
        pickTime(app, 8, 0)
        touchQuickAction(app, firstRowsDetails(app).quickactions!!.navigateButton)
        settle(150) { (app.getNavigationBase()!!.currentView as? NavigationMapScreen)?.mapContent?.resumeButton?.isShown == true }
        // back on the planner, searched for 8:20: its first row (Bus 35 at 8:20) is not the connection navigated
        for (i in 1..5) if (app.findViewById<View>(R.id.input_start)?.isShown != true) { app.onBackPressedDispatcher.onBackPressed(); settle(20) { false } }
        pickTime(app, 8, 20)
        touchQuickAction(app, firstRowsDetails(app).quickactions!!.navigateButton)
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.haf_navigation_replace_message),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        (app.progressSource as NavigationBridge).stop(true)
    }

    @Test
    fun aNavigationServiceCreatedAgainContinuesTheStoredNavigatedTrip() {
        // a trip navigated by a finger, then the app started again: Android creates its navigation service anew for the
        // stored trip, whose update thread's minute (real time) continues the navigation with the tram's section ahead
        val (app, _) = plannedAt0813()
        pickTime(app, 8, 0)
        touchQuickAction(app, firstRowsDetails(app).quickactions!!.navigateButton)
        settle(150) { History.getActiveConnectionRepository().item != null }
        val navigator = Robolectric.buildService(NavigationService::class.java).create().get().navigator
        settle(700) { navigator.isActive || thrown.thrown.isNotEmpty() }
        val followed = listOf(navigator.isActive, navigator.sectionIndex, (navigator.tracker as? NextStopAlarmScheduler)?.journey === navigator.connection.getSection(1))
        // both navigations ended before the verdict, so that their update threads end with this test
        navigator.stop(true)
        (app.progressSource as NavigationBridge).stop(true)
        assertEquals(listOf(listOf(true, 1, true), emptyList<Throwable>()), listOf(followed, thrown.thrown))
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) @Config(qualifiers = "h640dp") // the tile map drawn; room beside the map's buttons
    fun onTheTileMapASwipedCardMovesTheMapAndOpensByItsHead() {
        // on the app's own tile map, the device at Hauptbahnhof: the navigation map started from the details
        chooseTheTileMap()
        placeTheDevice(52.52, 13.37)
        val (app, _) = plannedAt0813()
        pickTime(app, 8, 0)
        touchQuickAction(app, firstRowsDetails(app).quickactions!!.navigateButton)
        settle(150) { (app.getNavigationBase()!!.currentView as? NavigationMapScreen)?.mapContent?.resumeButton?.isShown == true }
        val screen = app.getNavigationBase()!!.currentView as NavigationMapScreen
        settle { madeMap(screen)?.isMapLoaded == true }
        val map = (screen.mapComponent as HaconMapComponent).mapView!!
        val cards = screen.mapContent.cardPager
        val card = { cards.children.single { it.left == cards.scrollX } }
        val head = { card().findViewById<View>(R.id.text_navigate_card_head) }
        // the start card's head swiped to the left: the bus's card, the map moved to the bus's ride (Westend - Hauptbahnhof)
        frames(app) { false }
        touch(app, head(), 0.8f to 0.5f, 0.1f to 0.5f)
        frames(app) { cards.children.any { it.left == cards.scrollX } && abs(map.center!!.latitude - 52.519) + abs(map.center!!.longitude - 13.3625) < 1e-3 }
        assertEquals(1, cards.currentItem)
        assertEquals(52.519, map.center!!.latitude, 1e-3)
        assertEquals(13.3625, map.center!!.longitude, 1e-3)
        // the ride fitted into the map: Westend and Hauptbahnhof both in its view
        assertTrue(fitted(map, listOf(GeoPoint(52.518, 13.355), GeoPoint(52.52, 13.37))))
        // closed, the card shows its head; a tap on the head opens it: its line and direction, times and stops
        assertEquals(listOf("Bus 35", "Westend"), onScreen(card()))
        touch(app, head())
        frames(app) { false }
        assertTrue(onScreen(card()).containsAll(listOf("Bus 35", "Ostkreuz", "8:00 AM", "8:04 AM", "Westend", "Hauptbahnhof")))
        // a tap on it closes it again, and a finger dragged on the map above it moves the map
        touch(app, head())
        frames(app) { false }
        assertEquals(listOf("Bus 35", "Westend"), onScreen(card()))
        val before = map.center
        touch(app, map, 0.3f to 0.8f, 0.7f to 0.9f)
        assertNotEquals(before, map.center)
        (app.progressSource as NavigationBridge).stop(true)
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) @Config(qualifiers = "h640dp")
    fun onTheTileMapWithoutAPositionTheConnectionAndItsNavigationAreShown() {
        // on the app's own tile map, no position of the device known; what the app's coroutines throw is kept
        val thrown = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> thrown += e }
        chooseTheTileMap()
        val (app, _) = plannedAt0813()
        pickTime(app, 8, 0)
        // the details' Map action (a finger on its image) shows the whole connection: Westend, Hauptbahnhof (the change)
        // and Universität
        val details = firstRowsDetails(app)
        touchQuickAction(app, details.quickactions!!.mapButton, image = true)
        settle { madeMap(details.mapScreen)?.isMapLoaded == true }
        val map = (details.mapScreen!!.mapComponent as HaconMapComponent).mapView!!
        val stops = listOf(GeoPoint(52.518, 13.355), GeoPoint(52.52, 13.37), GeoPoint(52.529, 13.405))
        frames(app) { fitted(map, stops) }
        assertTrue(fitted(map, stops))
        // navigated from the details' list (the toolbar's list action, once the map is in): the navigation map opens on a
        // centre, its frames drawn, with the connection's route
        frames(app) { !details.mapAnimating }
        shadowOf(app).clickMenuItem(de.talnolor.android.R.drawable.haf_action_connection)
        frames(app) { details.quickactions!!.navigateButton.isShown }
        touchQuickAction(app, details.quickactions!!.navigateButton)
        settle(150) { (app.getNavigationBase()!!.currentView as? NavigationMapScreen)?.mapContent?.resumeButton?.isShown == true }
        val screen = app.getNavigationBase()!!.currentView as NavigationMapScreen
        settle { madeMap(screen)?.isMapLoaded == true }
        frames(app) { false }
        assertTrue(screen.mapComponent.isMapLoaded && (screen.mapComponent as HaconMapComponent).mapView!!.center != null)
        // its route drawn: the map as its window draws it (moved by the map's scroll), the line's colour amid its segments in view
        val mapView = (screen.mapComponent as HaconMapComponent).mapView!!
        val drawn = Bitmap.createBitmap(mapView.width, mapView.height, Bitmap.Config.ARGB_8888)
        mapView.draw(Canvas(drawn).apply { translate(-mapView.scrollX.toFloat(), -mapView.scrollY.toFloat()) })
        val lines = screen.viewModel.mapDataObjects.value.filter { it.key.origin is Connection }.flatMap { it.mapData.mapShapes.filterIsInstance<MapLine>() }
        val middles = lines.flatMap { line -> line.lineAsList.map { mapView.projection.toPixels(it, null as Point?) }.zipWithNext { a, b -> Triple(line.colorFg, (a.x + b.x) / 2, (a.y + b.y) / 2) } }
            .filter { (_, x, y) -> x in 0 until mapView.width && y in 0 until mapView.height }
        assertTrue(middles.isNotEmpty() && middles.all { (color, x, y) -> drawn.getPixel(x, y) == color })
        assertEquals(emptyList<Throwable>(), thrown)
        Thread.currentThread().uncaughtExceptionHandler = null
        (app.progressSource as NavigationBridge).stop(true)
    }

    /** Whether [point] lies in [map]'s view. */
    private fun inView(map: MapView, point: GeoPoint) = map.projection.toPixels(point, null as Point?).let { it.x in 0 until map.width && it.y in 0 until map.height }

    /** Whether [points] lie in [map]'s view at the nearest zoom that holds them: they reach over half its width or height. */
    private fun fitted(map: MapView, points: List<GeoPoint>): Boolean {
        val px = points.map { map.projection.toPixels(it, null as Point?) }
        return points.all { inView(map, it) } && maxOf((px.maxOf { it.x } - px.minOf { it.x }) * 2 - map.width, (px.maxOf { it.y } - px.minOf { it.y }) * 2 - map.height) > 0
    }

    @After
    fun backToTheDefaultMap() { MapProviderSettings.instance = null }

    /** The texts of [v] on the screen: shown and not cut away. */
    private fun onScreen(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() && v.isShown && v.getGlobalVisibleRect(Rect()) }
        is ViewGroup -> v.children.flatMap { onScreen(it) }.toList()
        else -> emptyList()
    }

    /**
     * The app started with the navigation service bound as Android binds it for the main activity, Westend and
     * Universität picked on the planner, then the clock pinned to today's 8:13 (the location search's timer runs on the
     * device's time, so a clock ahead of it before the picks leaves the search empty).
     */
    private fun plannedAt0813(): Pair<de.talnolor.main.TalnolorApp, ZonedDateTime> {
        DateTimeUtils.setSystemClock()
        // the host binds the main activity's navigation service (AppStart.Host); the layout with the banner comes once the
        // startup tasks are done
        val app = startApp { it.navigationBanner != null }
        pick(app, R.id.input_start, "Westend")
        pick(app, R.id.input_target, "Universität")
        val now = ZonedDateTime.now().withHour(8).withMinute(13).withSecond(0).withNano(0)
        DateTimeUtils.setClock(Clock.fixed(now.toInstant(), now.zone))
        return app to now
    }

    /** Searches and opens the overview's first row: its details. */
    private fun firstRowsDetails(app: de.talnolor.main.TalnolorApp): ConnectionDetailsScreen {
        touchShown(app, app.findViewById(R.id.button_search_default)!!)
        val row = { app.findViewById<RecyclerView>(R.id.list_connection)?.let { list ->
            (0 until list.childCount).firstNotNullOfOrNull { list.getChildAt(it).findViewById<ConnectionView>(R.id.haf_connection_view) } } }
        settle(150) { row()?.isShown == true }
        // its top: below the navigation's banner the row reaches past the window's lower edge
        touch(app, row()!!, 0.5f to 0.1f)
        settle(150) { (app.getNavigationBase()!!.currentView as? ConnectionDetailsScreen)?.quickactions?.navigateButton?.isShown == true }
        return app.getNavigationBase()!!.currentView as ConnectionDetailsScreen
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass
        fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass
        fun stopStandIn() { server?.stop(); DateTimeUtils.setSystemClock() }
    }
}
