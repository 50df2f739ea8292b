package de.talnolor.map

import android.content.Intent
import de.talnolor.data.GeoPoint
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.component.ZoomPositionBuilder
import standin.HciStandInServer
import talnolor.CameraEventWrapper2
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
        (it.getNavigationBase()?.currentView as? MapScreen)?.viewModel?.liveMapState?.value != null
    }
    val screen = app.getNavigationBase()!!.currentView as MapScreen
    MapScreen.ScreenMapEventCallback(screen, screen.viewModel).onCameraChange(CameraEventWrapper2(GeoPoint(52.523, 13.3875),
        ZoomPositionBuilder().setZoomValue(14f).setBoundsValue(GeoPoint(52.51, 13.35), GeoPoint(52.536, 13.425))))
    return screen
}
