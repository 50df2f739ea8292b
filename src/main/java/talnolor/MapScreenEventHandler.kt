package talnolor

import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import de.talnolor.map.screen.MapScreen
import de.talnolor.utils.material.SnackbarUtils

/**
 * Reacts to the message and permission events of the map's view model; [kind] says which event it
 * observes and fixes the type of the value:
 * - 0: a message ([CharSequence]) shown as a snackbar on the map.
 * - 2: permissions (`Array<String>`) to request; the result reaches [MapScreen.onPermissionsResult].
 */
class MapScreenEventHandler<T>(private val screen: MapScreen, private val kind: Int) : Observer<T> {

    override fun onChanged(value: T) {
        when (kind) {
            0 -> SnackbarUtils.createSnackbar(screen.viewScreen, value as CharSequence, Snackbar.LENGTH_LONG).show()
            else -> {
                @Suppress("UNCHECKED_CAST")
                screen.permissionsRequest?.launch(value as Array<String>)
            }
        }
    }
}
