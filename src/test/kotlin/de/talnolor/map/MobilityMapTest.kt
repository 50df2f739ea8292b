package de.talnolor.map

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import de.talnolor.app.menu.navigationactions.MobilityMap
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.main.TalnolorApp
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.flyout.Flyout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.HciStandInServer
import talnolor.FavoriteLocationViewModel
import talnolor.FavoriteLocationsFlyout
import talnolor.HciLocationRepository
import talnolor.LocationFlyoutProvider
import talnolor.LocationSearchFragment
import talnolor.MapProviderSettings
import talnolor.SearchRequestParams
import talnolor.StandIn
import talnolor.foundOnLocationSearch
import talnolor.frames
import talnolor.madeMap
import talnolor.openFromDrawer
import talnolor.settle
import talnolor.startApp
import talnolor.startAppController
import talnolor.texts
import talnolor.touch
import java.time.Duration
import kotlin.math.cos
import kotlin.math.sin

/**
 * The mobility map: the app opened on the map's intent action shows the map screen with the "mobilitymap"
 * configuration, on the app's own tile map opened at the device's position; a finger held on the map there looks
 * the point up at the stand-in server (LocGeoPos) and selects the stop nearest to it, which the screen's flyout
 * then shows; without a known position the map, opened from the drawer, shows the middle of its configured area; its
 * position button moves it to the device's position, and asks for the location permissions when they are missing
 * (denied, the app's snackbar says so; allowed, the map moves to the device's position). Its List button opens the
 * favourites, the map turned by two fingers shows its compass, which a finger turns back north up, and a place picked in
 * its Search shows its panel with the place in view; the app's window made lower, the map keeps the place in its middle.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the map drawn with its favourites' markers, also those beyond its edge
class MobilityMapTest {
    @After
    fun backToTheDefaultMap() { MapProviderSettings.instance = null }

    /** A finger held in the middle of the tile map; the stop the server finds there is selected and in the flyout. */
    private fun longPressTheMiddle(screen: MapScreen): String? {
        settle { madeMap(screen)?.isMapLoaded == true }
        val map = (screen.mapComponent as HaconMapComponent).mapView!!
        val x = map.width / 2f
        val y = map.height / 2f
        val t = SystemClock.uptimeMillis()
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        map.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        settle { screen.viewModel.selectionRequests.value != null }
        assertEquals(screen.viewModel.selectionRequests.value?.location?.name, (screen.flyout?.activeProvider as? LocationFlyoutProvider)?.location?.name)
        return screen.viewModel.selectionRequests.value?.location?.name
    }

    @Test
    fun longPressNearAStopSelectsItFromTheServer() {
        chooseTheTileMap()
        // the device a few metres from Rathaus (52.524, 13.387): the map opens there
        placeTheDevice(52.5241, 13.3869)
        val app = startApp(Intent("de.talnolor.android.ACTION_SHOW_MOBILITYMAP")) {
            (it.getNavigationBase()?.currentView as? MapScreen)?.viewModel?.mobilityMapState?.value != null
        }
        val screen = app.getNavigationBase()!!.currentView as MapScreen
        assertEquals("mobilitymap", screen.viewModel.configName)
        assertEquals("Rathaus", longPressTheMiddle(screen))
    }

    @Test
    fun withoutAPositionTheMapOpensOnItsAreaAndItsButtonMovesItToThePosition() {
        chooseTheTileMap()
        // no position known: the drawer's map opens on the middle of its configured area (52.523, 13.3875), and
        // draws there
        val app = startApp()
        openFromDrawer(app, MobilityMap.INSTANCE)
        settle { madeMap(app.getNavigationBase()?.currentView as? MapScreen)?.isMapLoaded == true }
        val screen = app.getNavigationBase()!!.currentView as MapScreen
        val map = (screen.mapComponent as HaconMapComponent).mapView!!
        settle { map.center != null }
        assertEquals(52.523, map.center!!.latitude, 1e-4)
        assertEquals(13.3875, map.center!!.longitude, 1e-4)
        map.draw(Canvas(Bitmap.createBitmap(map.width, map.height, Bitmap.Config.ARGB_8888)))
        assertEquals("Rathaus", longPressTheMiddle(screen))

        // the device found at the Zoo (52.532, 13.392), off the map's middle: the position button moves the map there
        placeTheDevice(52.532, 13.392)
        val button = screen.requireView().findViewById<View>(de.talnolor.android.map.R.id.button_map_current_position)
        assertTrue(button.isShown)
        touch(app, button)
        settle { map.center!!.latitude > 52.53 }
        assertEquals(52.532, map.center!!.latitude, 1e-4)
        assertEquals(13.392, map.center!!.longitude, 1e-4)
        // without the location permissions the button asks for them
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.application).denyPermissions(*permissions)
        touch(app, button)
        settle { shadowOf(app).lastRequestedPermission != null }
        assertEquals(permissions.toList(), shadowOf(app).lastRequestedPermission?.requestedPermissions?.toList())
        // the request denied: the app's snackbar says so, and the map stays open
        app.onRequestPermissionsResult(shadowOf(app).lastRequestedPermission.requestCode, permissions, IntArray(2) { -1 })
        settle { app.getString(de.talnolor.android.map.R.string.haf_permission_location_snackbar) in texts(app.window.decorView) }
        assertTrue(app.getString(de.talnolor.android.map.R.string.haf_permission_location_snackbar) in texts(app.window.decorView))
        assertTrue(!app.isFinishing && app.getNavigationBase()!!.currentView === screen)
    }

    @Test
    fun withoutANetworkTheMapSaysSoAboveItsButtonsWhichStillWork() {
        chooseTheTileMap()
        // the device without a network: the drawer's map says so, its message readable whole above the map's buttons
        val app = startApp()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
        openFromDrawer(app, MobilityMap.INSTANCE)
        settle { madeMap(app.getNavigationBase()?.currentView as? MapScreen)?.isMapLoaded == true }
        val screen = app.getNavigationBase()!!.currentView as MapScreen
        val offline = app.getString(de.talnolor.android.map.R.string.haf_map_notification_offline)
        settle { offline in texts(screen.notificationView) }
        assertEquals(listOf(offline), texts(screen.notificationView))
        assertMessagesReadable(screen)
        // the device at the Zoo: a finger on the position button moves the map there
        placeTheDevice(52.532, 13.392)
        touch(app, screen.requireView().findViewById(de.talnolor.android.map.R.id.button_map_current_position))
        val map = (screen.mapComponent as HaconMapComponent).mapView!!
        settle { map.center!!.latitude > 52.53 }
        assertEquals(52.532, map.center!!.latitude, 1e-4)
    }

    @Test
    fun thePositionQuestionAllowedMovesTheMapToThePosition() {
        chooseTheTileMap()
        val app = startApp()
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.application).denyPermissions(*permissions)
        openFromDrawer(app, MobilityMap.INSTANCE)
        settle { madeMap(app.getNavigationBase()?.currentView as? MapScreen)?.isMapLoaded == true }
        val map = ((app.getNavigationBase()!!.currentView as MapScreen).mapComponent as HaconMapComponent).mapView!!
        // the device at the Zoo (52.532, 13.392); the position button asks for the permissions, answered Allow
        placeTheDevice(52.532, 13.392)
        touch(app, map.rootView.findViewById<View>(de.talnolor.android.map.R.id.button_map_current_position))
        settle { shadowOf(app).lastRequestedPermission != null }
        shadowOf(app.application).grantPermissions(*permissions)
        app.onRequestPermissionsResult(shadowOf(app).lastRequestedPermission.requestCode, permissions, IntArray(2))
        settle { map.center!!.latitude > 52.53 }
        assertEquals(52.532, map.center!!.latitude, 1e-4)
        assertEquals(13.392, map.center!!.longitude, 1e-4)
    }

    /** The drawer's map on the app's own tile map, once it is drawn. */
    private fun openDrawersMap(app: TalnolorApp): MapScreen {
        openFromDrawer(app, MobilityMap.INSTANCE)
        settle { madeMap(app.getNavigationBase()?.currentView as? MapScreen)?.isMapLoaded == true }
        return app.getNavigationBase()!!.currentView as MapScreen
    }

    @Test
    fun theListButtonOpensTheFavourites() {
        chooseTheTileMap()
        History.resetRepositories()
        val app = startApp()
        var screen = openDrawersMap(app)
        // none saved: List by a finger opens the favourites, expanded, with none listed
        touch(app, screen.requireView().findViewById(de.talnolor.android.map.R.id.button_map_list_flyout))
        settle { screen.flyout?.activeProvider is FavoriteLocationsFlyout }
        assertEquals(Flyout.State.EXPANDED, screen.flyout!!.state)
        assertEquals(listOf("Favorites"), texts(screen.flyout!!))
        app.onBackPressedDispatcher.onBackPressed()
        // two places saved as the favourite editor saves them: List lists both
        for (name in listOf("Westend", "Universität")) {
            val stop = runBlocking {
                HciLocationRepository(app).search(arrayOf(SearchRequestParams().apply { location = Location(name = name, type = 1) }))
            }.getOrThrow().single()
            FavoriteLocationViewModel(SmartLocationCandidate.empty, true).apply { setMainLocation(stop) }.createFavorite()
        }
        screen = openDrawersMap(app)
        settle(150) { screen.viewModel.favoriteLocations.value?.size == 2 }
        touch(app, screen.requireView().findViewById(de.talnolor.android.map.R.id.button_map_list_flyout))
        settle { (screen.flyout?.activeProvider as? FavoriteLocationsFlyout)?.let { "Westend" in texts(screen.flyout!!) } == true }
        assertEquals(listOf("Favorites", "Westend", "Universität"), texts(screen.flyout!!))
        // Center on vehicle stands on no map without a vehicle's panel
        assertTrue(!screen.requireView().findViewById<View>(de.talnolor.android.map.R.id.recenter_journey_button).isShown)
    }

    @Test
    fun theTurnedMapShowsItsCompassWhichTurnsItBackNorth() {
        chooseTheTileMap()
        val controller = startAppController()
        val app = controller.get()
        val screen = openDrawersMap(app)
        val map = (screen.mapComponent as HaconMapComponent).mapView!!
        val compass = screen.requireView().findViewById<View>(de.talnolor.android.map.R.id.view_map_arrow)
        val bearing = { screen.viewModel.cameraEvents.value?.peek()?.bearing ?: 0f }
        assertTrue(!compass.isShown)
        // two fingers turn the map: its compass shows in its room
        turn(map, 40f)
        settle { compass.isShown }
        assertTrue(bearing() != 0f && compass.isShown && compass.getGlobalVisibleRect(Rect()))
        // the app left by Home and opened again: the map is turned as it was
        val turned = map.transform.rotation
        controller.pause().stop().restart().resume()
        settle { true }
        assertEquals(turned, map.transform.rotation, 0.5f)
        // a finger on it turns the map back north up, and it goes
        touch(app, compass)
        frames(app) { !compass.isShown }
        assertTrue(bearing() == 0f)
        assertTrue(!compass.isShown)
    }

    @Test
    fun aPlacePickedInTheMapsSearchShowsItsPanelWithThePlaceInView() {
        chooseTheTileMap()
        val app = startApp()
        val screen = openDrawersMap(app)
        // the place in the map (its view made anew each time the map is shown again) above its panel (the place's name in it)
        val map = { (screen.mapComponent as HaconMapComponent).mapView!! }
        val onMap = { at: GeoPoint -> map().projection.project(at, Point()).let { it.x in 0 until map().width && it.y in 0 until map().height } }
        val inView = { place: Location ->
            val panel = ArrayList<View>().also { screen.flyout!!.findViewsWithText(it, place.name, View.FIND_VIEWS_WITH_TEXT) }
                .firstOrNull { it.isShown }?.let { IntArray(2).also { at -> it.getLocationInWindow(at) }[1] } ?: 0
            onMap(place.geoPoint!!) && IntArray(2).also { map().getLocationInWindow(it) }[1] + map().projection.project(place.geoPoint!!, Point()).y < panel
        }
        // Marktplatz near the map's middle, then Ostkreuz, off the map 2.2 km east of it, each typed in the map's Search and tapped
        assertTrue(!onMap(GeoPoint(52.523, 13.42)))
        for (name in listOf("Marktplatz", "Ostkreuz")) {
            touch(app, screen.requireView().findViewById(de.talnolor.android.map.R.id.button_map_location_search))
            settle(150) { (app.getNavigationBase()?.currentView as? LocationSearchFragment)?.inputEditText != null }
            touch(app, foundOnLocationSearch(app, name))
            settle(150) { (screen.flyout?.activeProvider as? LocationFlyoutProvider)?.location?.name == name }
            val place = (screen.flyout!!.activeProvider as LocationFlyoutProvider).location!!
            frames(app) { inView(place) }
            assertTrue("$name in view", inView(place))
        }
    }

    @Test
    fun theMapKeepsItsMiddleWhenItsWindowGetsLower() {
        chooseTheTileMap()
        val controller = startAppController()
        val map = (openDrawersMap(controller.get()).mapComponent as HaconMapComponent).mapView!!
        settle { map.center != null }
        val middle = map.center!!
        val height = map.height
        // the app's window made lower (split screen): the map laid out lower still has the same place in its middle
        RuntimeEnvironment.setQualifiers("h400dp")
        controller.configurationChange()
        settle { map.height < height }
        assertEquals(middle.latitude, map.center!!.latitude, 1e-4)
        assertEquals(middle.longitude, map.center!!.longitude, 1e-4)
    }

    /** Two fingers on [map], a quarter of its width either side of its middle, turned about it by [degrees] in 30 steps. */
    private fun turn(map: View, degrees: Float) {
        val t = SystemClock.uptimeMillis()
        val properties = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun event(step: Int, action: Int, fingers: Int): MotionEvent {
            val angle = Math.toRadians(degrees * step / 30.0)
            val coords = Array(fingers) { f -> MotionEvent.PointerCoords().apply {
                val side = if (f == 0) -1 else 1
                x = map.width / 2f + side * map.width / 4f * cos(angle).toFloat()
                y = map.height / 2f + side * map.width / 4f * sin(angle).toFloat()
                pressure = 1f
                size = 1f
            } }
            return MotionEvent.obtain(t, t + step * 16L, action, fingers, properties.copyOf(fingers).requireNoNulls(), coords, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0)
        }
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        map.dispatchTouchEvent(event(0, MotionEvent.ACTION_DOWN, 1))
        map.dispatchTouchEvent(event(0, MotionEvent.ACTION_POINTER_DOWN or second, 2))
        for (step in 1..30) {
            map.dispatchTouchEvent(event(step, MotionEvent.ACTION_MOVE, 2))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        map.dispatchTouchEvent(event(30, MotionEvent.ACTION_POINTER_UP or second, 2))
        map.dispatchTouchEvent(event(30, MotionEvent.ACTION_UP, 1))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
