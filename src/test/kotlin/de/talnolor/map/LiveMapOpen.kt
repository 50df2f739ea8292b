package de.talnolor.map

import android.content.Intent
import android.graphics.Rect
import android.location.LocationManager
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.core.view.allViews
import androidx.core.view.children
import de.talnolor.data.GeoPoint
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.component.ZoomPositionBuilder
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.HciStandInServer
import talnolor.CenteredCameraEvent
import talnolor.MapProvider
import talnolor.MapProviderSettings
import talnolor.madeMap
import talnolor.startApp
import java.time.Clock
import java.time.ZonedDateTime

/**
 * The app opened on the live map's intent action, the stand-in's clock at [now]: its map screen once the live map has
 * its state, showing the stand-in's area (what the map component reports to the screen).
 */
fun openLiveMap(server: HciStandInServer, now: ZonedDateTime): MapScreen {
    server.clock = Clock.fixed(now.toInstant(), now.zone)
    val app = startApp(Intent("de.talnolor.android.ACTION_SHOW_LIVEMAP")) {
        (it.getNavigationBase()?.currentView as? MapScreen)?.takeIf { s -> madeMap(s) != null }?.viewModel?.liveMapState?.value != null
    }
    val screen = app.getNavigationBase()!!.currentView as MapScreen
    MapScreen.ScreenMapEventCallback(screen, screen.viewModel).onCameraChange(CenteredCameraEvent(GeoPoint(52.523, 13.3875),
        ZoomPositionBuilder().setZoomValue(14f).setBoundsValue(GeoPoint(52.51, 13.35), GeoPoint(52.536, 13.425))))
    return screen
}

/** The app's own tile map chosen in the map settings (the Google map has no map without Play services). */
fun chooseTheTileMap() {
    MapProviderSettings.instance = MapProviderSettings().apply { provider = MapProvider.OSM }
}

/** The device's last known position (GPS) at [latitude], [longitude]. */
fun placeTheDevice(latitude: Double, longitude: Double) {
    val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, android.location.Location(LocationManager.GPS_PROVIDER)
        .apply { this.latitude = latitude; this.longitude = longitude; accuracy = 10f; time = System.currentTimeMillis() })
}

/**
 * The messages over [screen]'s map, each readable whole where the window draws it: in full on the screen, one below the
 * other, and no shown button of the map over or under it.
 */
fun assertMessagesReadable(screen: MapScreen) {
    val room = { v: View -> Rect().also { assertTrue(v.getGlobalVisibleRect(it) && it.width() == v.width && it.height() == v.height) } }
    val messages = screen.notificationView.children.map(room).toList()
    val buttons = screen.mapContent.allViews.filter { (it is Button || it is ImageButton) && it.isShown }.map(room).toList()
    messages.zipWithNext { above, below -> assertTrue("$above above $below", above.bottom <= below.top) }
    for (message in messages) for (button in buttons) assertTrue("$message apart from $button", !Rect.intersects(message, button))
}
