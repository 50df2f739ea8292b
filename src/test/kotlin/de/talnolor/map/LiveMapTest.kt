package de.talnolor.map

import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Button
import android.widget.ImageButton
import de.talnolor.data.GeoPoint
import de.talnolor.data.Journey
import de.talnolor.data.Location
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.haconmap.view.MapView
import de.talnolor.main.TalnolorApp
import de.talnolor.maps.MapLine
import de.talnolor.maps.marker.MapMarker
import de.talnolor.maps.pojo.MapMode
import de.talnolor.map.screen.MapScreen
import de.talnolor.ui.view.ProductCheckBox
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import standin.HciStandInServer
import talnolor.JourneyDetailsScreen
import talnolor.LiveMapTrainFlyout
import talnolor.LocationFlyoutProvider
import talnolor.MapOverlayFragment
import talnolor.MapProviderSettings
import talnolor.MobilityMapSettingsFragment
import talnolor.StandIn
import talnolor.frames
import talnolor.madeMap
import talnolor.settle
import talnolor.texts
import talnolor.touch
import java.time.Clock
import java.time.Duration
import java.time.ZonedDateTime
import kotlin.math.abs

/**
 * The live map: the app opened on the live map's intent action asks the server (JourneyGeoPos) for the
 * vehicles under way in the map's area; each becomes a marker at its position, and a tapped vehicle shows its flyout
 * with the stops it runs between and its follow button, which a finger turns on (the map then keeps the moving vehicle's
 * marker in its centre) and off, and which a panel closed by another vehicle or an empty spot leaves off; a tapped stop marker shows the
 * stop's flyout. The map's buttons show their words on the screen, its Live map button its image and takes the vehicles
 * off the map and back; the map settings (a finger on the map's settings button) switch a product off by a finger on its
 * box and its vehicles leave the map. Map mode opens the mode picker, whose picked mode is the map's and whose finish
 * button closes it; Center on vehicle shows with a vehicle's panel only and centres the map on the vehicle; Show details
 * in a vehicle's panel opens its journey.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class LiveMapTest {
    private lateinit var app: TalnolorApp
    private val today get() = ZonedDateTime.now().toLocalDate().toString().replace("-", "")

    /** The live map at 08:13 over the stand-in's area (as the map component reports it to the screen). */
    private fun openLiveMapAt0813(): MapScreen =
        openLiveMap(server!!, ZonedDateTime.now().withHour(8).withMinute(13).withSecond(0).withNano(0))
            .also { app = it.requireActivity() as TalnolorApp }

    /** A finger's tap on the map view at [at], confirmed as a single tap once the double-tap time has passed. */
    private fun tap(screen: MapScreen, at: GeoPoint) {
        val map: MapView = (screen.mapComponent as HaconMapComponent).mapView!!
        val p = map.projection.project(at, Point())
        val t = SystemClock.uptimeMillis()
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x.toFloat(), p.y.toFloat(), 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x.toFloat(), p.y.toFloat(), 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100L))
    }

    @After
    fun backToTheDefaultMap() { MapProviderSettings.instance = null }

    private fun lines(screen: MapScreen) = screen.mapPresenter.markers.keys.map { it.substringBefore('-') }.toSortedSet()

    @Test
    fun vehiclesOfTheServerAreShownAndATappedOneInItsFlyout() {
        // the app's own tile map, opened at the device's position: taps on it reach the screen
        chooseTheTileMap()
        placeTheDevice(52.523, 13.3875)
        // 08:13: the tram that left Hauptbahnhof at 08:10 runs from Marktplatz (08:12) to Rathaus (08:15)
        val screen = openLiveMapAt0813()
        assertEquals("livemap", screen.viewModel.configName)
        val key = "T1-F-19|$today"
        settle(150) { screen.mapPresenter.markers.containsKey(key) }
        val marker = screen.mapPresenter.markers[key]!!
        // a third of the way from Marktplatz (52.5225, 13.379) to Rathaus (52.524, 13.387)
        assertEquals(52523000, marker.position!!.latitudeE6)
        assertEquals(13381667, marker.position!!.longitudeE6)

        tap(screen, marker.position!!)
        settle { screen.flyout?.activeProvider is LiveMapTrainFlyout }
        val shown = texts(screen.flyout!!)
        assertTrue(shown.toString(), shown.containsAll(listOf("Tram 1", "Marktplatz", "Rathaus")))
        // the flyout loads the tram's details and draws its route on the map
        val route = { screen.viewModel.mapDataObjects.value.any { (it.key.origin as? Journey)?.name == "Tram 1" && it.mapData.mapShapes.any { s -> s is MapLine } } }
        settle(until = route)
        assertTrue(route())
        // the flyout's follow button, its word on the screen: a finger on it moves the map to the tram and follows it,
        // a second one ends the follow mode
        val flyout = screen.flyout!!.activeProvider as LiveMapTrainFlyout
        val follow = screen.flyout!!.findViewById<Button>(de.talnolor.android.map.R.id.button_map_flyout_livemap_train_position)
        frames(app) { false }
        assertTrue(follow.text == "Follow vehicle" && follow.getGlobalVisibleRect(Rect()))
        touch(app, follow)
        settle { flyout.followController.state.active }
        assertEquals("Tram 1", flyout.followController.state.target?.journey?.name)
        // its message readable above the map's buttons, below the one that came before it
        settle { "Following the vehicle" in texts(screen.notificationView) }
        assertMessagesReadable(screen)
        val map = (screen.mapComponent as HaconMapComponent).mapView!!
        frames(app) { abs(map.center!!.longitude - 13.381667) < 1e-4 }
        assertEquals(13.381667, map.center!!.longitude, 1e-4)
        // two and a half minutes later, at the next load of the vehicles (every 30 s), the tram is a quarter of the way from
        // Rathaus to Stadtpark: the map keeps its marker in its centre
        server!!.clock = Clock.offset(server!!.clock, Duration.ofSeconds(150))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        settle { marker.position!!.longitudeE6 == 13389375 }
        frames(app) { abs(map.center!!.longitude - 13.389375) < 1e-4 }
        assertEquals(13389375, marker.position!!.longitudeE6)
        assertEquals(marker.position!!.latitude, map.center!!.latitude, 1e-4)
        assertEquals(marker.position!!.longitude, map.center!!.longitude, 1e-4)
        touch(app, follow)
        settle { !flyout.followController.state.active }
        assertTrue(!flyout.followController.state.active)
        // the map stays on the tram where its marker is (not where it was when its panel opened)
        frames(app) { false }
        assertEquals(marker.position!!.latitude, map.center!!.latitude, 1e-4)
        assertEquals(marker.position!!.longitude, map.center!!.longitude, 1e-4)
        // the tram's panel closed by a tap on a bus on the map, then the bus's by a tap on an empty spot: following stays off
        val onMap = { p: GeoPoint -> map.projection.project(p, Point()).let { it.x in 0 until map.width && it.y in 0 until map.height } }
        val bus = screen.mapPresenter.markers.filterKeys { it.startsWith("B20") }.values.first { onMap(it.position!!) }
        tap(screen, bus.position!!)
        settle { (screen.flyout?.activeProvider as? LiveMapTrainFlyout)?.journeyParams?.journey?.name == "Bus 20" }
        assertTrue(!flyout.followController.state.active)
        tap(screen, GeoPoint(map.center!!.latitudeE6 - 3000, map.center!!.longitudeE6))
        settle { screen.flyout?.activeProvider !is LiveMapTrainFlyout }
        assertTrue(screen.flyout?.activeProvider !is LiveMapTrainFlyout && !flyout.followController.state.active)

        // a stop put on the map (as a screen showing a location on the map does) is tapped: its flyout shows
        val stadtpark = Location(name = "Stadtpark", type = 1, geoPoint = GeoPoint(52.5262, 13.3965))
        screen.viewModel.addToMapAsync(stadtpark)
        settle { tap(screen, stadtpark.geoPoint!!); screen.flyout?.activeProvider is LocationFlyoutProvider }
        assertEquals("Stadtpark", (screen.flyout?.activeProvider as? LocationFlyoutProvider)?.location?.name)
    }

    @Test
    fun aProductSwitchedOffInTheMapSettingsLeavesTheMap() {
        val screen = openLiveMapAt0813()
        // at 08:13 trams of line T1 and buses of line B35 are under way
        settle(150) { lines(screen) == sortedSetOf("B35", "T1") }
        // the map's buttons, each shown with its word in its room on the screen
        val words = listOf("Map mode", "Current position", "Search", "Settings")
        assertEquals(words, texts(screen.mapContent))
        assertTrue(words.all { w -> ArrayList<View>().also { screen.mapContent.findViewsWithText(it, w, View.FIND_VIEWS_WITH_TEXT) }
            .any { it.getGlobalVisibleRect(Rect()) } })
        // its Live map button shows its image in its room; pressed, the vehicles leave the map, pressed again they are back
        val live = screen.requireView().findViewById<ImageButton>(de.talnolor.android.map.R.id.button_map_live_map)
        val room = Rect()
        assertTrue(live.getGlobalVisibleRect(room) && room.height() >= (live.drawable?.intrinsicHeight ?: room.height() + 1))
        val colour = { (live.drawable.current as GradientDrawable).color!!.defaultColor }
        val on = colour()
        touch(app, live)
        settle(150) { lines(screen).isEmpty() }
        assertTrue(lines(screen).isEmpty() && colour() != on)
        touch(app, live)
        settle(150) { lines(screen) == sortedSetOf("B35", "T1") }
        assertEquals(on, colour())
        // the map settings by a finger on their button; the tram's box, on the screen, switched off by a finger
        touch(app, screen.requireView().findViewById(de.talnolor.android.map.R.id.button_map_settings))
        settle { app.getNavigationBase()?.currentView is MobilityMapSettingsFragment }
        val settings = app.getNavigationBase()!!.currentView!!.requireView()
        val tram = { ArrayList<View>().also { settings.findViewsWithText(it, "Tram", View.FIND_VIEWS_WITH_TEXT) }
            .firstNotNullOfOrNull { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v is ProductCheckBox } } }
        settle { tram()?.isShown == true }
        assertTrue(tram()!!.getGlobalVisibleRect(Rect()))
        touch(app, tram()!!)
        app.getNavigationBase()!!.goBack()
        settle(150) { (app.getNavigationBase()?.currentView as? MapScreen)?.let { "T1" !in lines(it) } == true }
        assertEquals(sortedSetOf("B35"), lines(app.getNavigationBase()!!.currentView as MapScreen))
    }

    private val shownMap get() = app.getNavigationBase()?.currentView as? MapScreen

    /** The drawer's live map at 10:20 on the app's own tile map, the device at Schillerplatz, its trams and buses shown. */
    private fun openDrawersLiveMapAt1020(): MapScreen {
        chooseTheTileMap()
        placeTheDevice(52.5195, 13.384)
        server!!.clock = Clock.fixed(ZonedDateTime.now().withHour(10).withMinute(20).withSecond(0).withNano(0).toInstant(), java.time.ZoneId.systemDefault())
        app = talnolor.startApp()
        talnolor.openFromDrawer(app, de.talnolor.app.menu.navigationactions.LiveMap.INSTANCE)
        settle(150) { shownMap?.takeIf { madeMap(it) != null }?.let { lines(it) == sortedSetOf("B20", "T1") } == true }
        return shownMap!!
    }

    /** [line]'s first vehicle on the map's screen (its marker's key starts with it), tapped: its panel shows. Its marker. */
    private fun tapVehicle(screen: MapScreen, line: String): MapMarker {
        val map = (screen.mapComponent as HaconMapComponent).mapView!!
        val onMap = { p: GeoPoint -> map.projection.project(p, Point()).let { it.x in 0 until map.width && it.y in 0 until map.height } }
        val before = screen.flyout?.activeProvider
        val onScreen = { screen.mapPresenter.markers.filterKeys { it.startsWith(line) }.values.firstOrNull { onMap(it.position!!) } }
        settle { onScreen() != null }
        val marker = onScreen()!!
        tap(screen, marker.position!!)
        settle { screen.flyout?.activeProvider.let { it is LiveMapTrainFlyout && it !== before } }
        frames(app) { false }
        return marker
    }

    @Test
    fun afterTwoVehiclesPanelsTheMapSettingsTakeOffOnlyTheirProductAndTheMapKeepsItsPlace() {
        // the drawer's live map at 10:20 on the app's own tile map, the device at Schillerplatz
        val screen = openDrawersLiveMapAt1020()
        val map = (screen.mapComponent as HaconMapComponent).mapView!!
        // a Bus 20 tapped, then a Bus 20 the other way (its panel closing the first one's); the map moves to each bus
        for (way in listOf("B20-F-", "B20-B-")) tapVehicle(screen, way)
        val place = map.center!!
        // the map settings by their button, the buses' box switched off by a finger, and back: the trams stay, the map
        // where it was
        touch(app, screen.requireView().findViewById(de.talnolor.android.map.R.id.button_map_settings))
        settle { app.getNavigationBase()?.currentView is MobilityMapSettingsFragment }
        val settings = app.getNavigationBase()!!.currentView!!.requireView()
        val bus = { ArrayList<View>().also { settings.findViewsWithText(it, "Bus", View.FIND_VIEWS_WITH_TEXT) }
            .firstNotNullOfOrNull { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v is ProductCheckBox } } }
        settle { bus()?.isShown == true }
        touch(app, bus()!!)
        app.onBackPressedDispatcher.onBackPressed()
        settle(150) { shownMap?.let { lines(it) == sortedSetOf("T1") } == true }
        assertEquals(sortedSetOf("T1"), lines(shownMap!!))
        val centre = (shownMap!!.mapComponent as HaconMapComponent).mapView!!.center!!
        assertEquals(place.latitude, centre.latitude, 1e-4)
        assertEquals(place.longitude, centre.longitude, 1e-4)
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theMapModeButtonOpensThePickerWhoseModeTheMapTakesAndItsFinishButtonClosesIt() {
        val screen = openDrawersLiveMapAt1020()
        // Map mode by a finger: the picker shows its modes and layers with their words
        touch(app, screen.requireView().findViewById(de.talnolor.android.map.R.id.button_map_mode))
        val picker = { screen.childFragmentManager.fragments.filterIsInstance<MapOverlayFragment>().firstOrNull() }
        settle { picker()?.dialog?.isShowing == true }
        val window = picker()!!.requireDialog().window!!.decorView
        settle { "Satellite" in texts(window) }
        assertEquals(listOf("Map mode", "Map", "Satellite", "Layers", "Live map", "Done"), texts(window))
        // Satellite picked by a finger is the map's mode
        val satellite = ArrayList<View>().also { window.findViewsWithText(it, "Satellite", View.FIND_VIEWS_WITH_TEXT) }.single()
        touch(generateSequence(satellite) { it.parent as? View }.first { it.hasOnClickListeners() })
        settle { screen.viewModel.mapModeState.value?.mapMode?.id == "satellite" }
        assertEquals("satellite", ReflectionHelpers.getField<MapMode?>(screen.mapComponent, "mapMode")?.id)
        // its finish button closes it
        touch(window.findViewById(de.talnolor.android.map.R.id.button_map_overlay_finish))
        settle { picker() == null }
        assertTrue(picker() == null && screen.isResumed)
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun centerOnVehicleShowsWithAVehiclesPanelAndCentresTheMapOnTheVehicle() {
        val screen = openDrawersLiveMapAt1020()
        val map = (screen.mapComponent as HaconMapComponent).mapView!!
        val recenter = screen.requireView().findViewById<Button>(de.talnolor.android.map.R.id.recenter_journey_button)
        // no vehicle's panel open: no button
        assertTrue(!recenter.isShown)
        // a tram's panel: the button with its word in its room
        val vehicle = tapVehicle(screen, "T1-").position!!
        assertTrue(recenter.isShown && recenter.text == "Center on vehicle" && recenter.getGlobalVisibleRect(Rect()))
        // the map dragged away from the tram by a finger, then the button: the map's centre is the tram's
        drag(map, 0.3f to 0.6f, 0.7f to 0.8f)
        frames(app) { false }
        assertTrue(abs(map.center!!.longitude - vehicle.longitude) > 1e-3)
        touch(app, recenter)
        frames(app) { abs(map.center!!.longitude - vehicle.longitude) < 1e-4 && abs(map.center!!.latitude - vehicle.latitude) < 1e-4 }
        assertEquals(vehicle.latitude, map.center!!.latitude, 1e-4)
        assertEquals(vehicle.longitude, map.center!!.longitude, 1e-4)
        // the tram's journey loaded and the map on it: its loading spinner beside the button is gone
        assertTrue("the spinner still shown", !screen.requireView().findViewById<View>(de.talnolor.android.map.R.id.progress_load_journey).isShown)
        // the panel closed by a tap on an empty spot: no button
        tap(screen, GeoPoint(map.center!!.latitudeE6 - 3000, map.center!!.longitudeE6))
        settle { screen.flyout?.activeProvider !is LiveMapTrainFlyout }
        assertTrue(!recenter.isShown)
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun showDetailsInTwoVehiclesPanelsOpensEachOnesJourney() {
        openDrawersLiveMapAt1020()
        for (line in listOf("T1-", "B20-")) {
            val screen = shownMap!!
            tapVehicle(screen, line)
            val name = (screen.flyout!!.activeProvider as LiveMapTrainFlyout).journeyParams.journey.name
            val details = screen.flyout!!.findViewById<View>(de.talnolor.android.map.R.id.image_map_flyout_train_more)
            assertTrue(details.getGlobalVisibleRect(Rect()))
            touch(app, details)
            settle { app.getNavigationBase()?.currentView is JourneyDetailsScreen }
            assertEquals(name, (app.getNavigationBase()?.currentView as? JourneyDetailsScreen)?.journey?.name)
            app.onBackPressedDispatcher.onBackPressed()
            settle(150) { madeMap(shownMap)?.isMapLoaded == true && shownMap!!.isResumed }
        }
    }

    /** A finger put on [map] at [from] (parts of its width and height), moved to [to] in 10 steps and lifted. */
    private fun drag(map: View, from: Pair<Float, Float>, to: Pair<Float, Float>) {
        val t = SystemClock.uptimeMillis()
        for (i in 0..10) {
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == 10) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, action, map.width * (from.first + (to.first - from.first) * i / 10),
                map.height * (from.second + (to.second - from.second) * i / 10), 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
