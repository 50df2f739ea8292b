package talnolor

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import de.talnolor.map.screen.MapScreen

/**
 * Reacts to the camera and dialog events of the map's view model; [kind] says which event it
 * observes and fixes the type of the value:
 * - 0: the connection shown changed, or the compass was tapped: the camera goes back to the map's
 *   viewport (north up, no tilt).
 * - 1: a dialog ([DialogFragment]) to show over the map.
 */
class MapScreenZoomHandler<T>(private val screen: MapScreen, private val kind: Int) : Observer<T> {

    override fun onChanged(value: T) {
        when (kind) {
            0 -> screen.mapComponent.resetViewport()
            else -> (value as DialogFragment).show(screen.childFragmentManager, null)
        }
    }
}
