package talnolor

import androidx.activity.ComponentActivity
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.MapComponent

/**
 * Shows and hides the reachability of a location on the map (the reachability button of the location flyout,
 * see [MapFlyoutClickListener]): each [show] requests a new [ReachabilityTileOverlay], [hide] takes it off the
 * map again.
 */
class ReachabilityHelper(
    private val activity: ComponentActivity,
    private val mapViewModel: MapViewModel,
    private val mapComponent: MapComponent
) {

    /** Options of a reachability display; the calculation itself follows the map configuration. */
    class Options

    private var overlay: ReachabilityTileOverlay? = null

    fun show(location: Location, options: Options?) {
        hide()
        val tiles = ReachabilityTileOverlay(activity, mapViewModel, mapComponent)
        overlay = tiles
        tiles.requestReachability(location, ReachabilityTileOverlay.ReachabilityCallback { success ->
            // A failed calculation leaves nothing on the map.
            if (!success && overlay === tiles) {
                hide()
            }
        })
    }

    fun hide() {
        overlay?.cancel()
        overlay = null
    }
}
