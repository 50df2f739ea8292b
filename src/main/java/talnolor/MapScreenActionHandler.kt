package talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.MapGeometry
import de.talnolor.map.screen.MapScreen

/**
 * Reacts to the geometry events of the map's view model; [kind] says which event it observes and
 * fixes the type of the value:
 * - 1: a geometry ([MapGeometry]) whose flyout is shown.
 */
class MapScreenActionHandler<T>(private val screen: MapScreen, private val kind: Int) : Observer<T> {

    override fun onChanged(value: T) {
        when (kind) {
            else -> screen.viewModel.showFlyout(MapGeometryFlyout(screen.requireContext(), value as MapGeometry))
        }
    }
}
