package talnolor

import android.Manifest
import android.content.Intent
import androidx.lifecycle.Observer
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen

/**
 * Reacts to the navigation events of the map's view model; [kind] says which event it observes and
 * fixes the type of the value:
 * - 0: a station ([Location]): its departure board is shown.
 * - 1: a screen ([BaseFragment]) to open from the map.
 * - 2: an [Intent] to share (the chooser is shown).
 * - 3: the current position button was clicked (the [android.view.View]): the location permissions
 *   are requested; once granted, the map is moved to the device's position and
 *   the current position is selected on the map.
 */
class MapScreenNavigationHandler<T>(private val screen: MapScreen, private val kind: Int) : Observer<T> {

    override fun onChanged(value: T) {
        when (kind) {
            0 -> {
                val location = value as Location
                val board = HciConverters.createStationTableScreen(null, RequestOptions(location, null, true), null, false)
                screen.provideTalnolorViewNavigation().showView(board, null, 7)
            }
            1 -> screen.provideTalnolorViewNavigation().showView(value as BaseFragment, null, 7)
            2 -> screen.startActivity(Intent.createChooser(value as Intent, null))
            else -> screen.permissionsRequest2.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            )
        }
    }
}
