package talnolor

import android.view.ViewGroup
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.flyout.Flyout
import de.talnolor.maps.flyout.FlyoutProvider
import java.lang.ref.WeakReference

/**
 * Ties the flyout of a map screen to its map: when the flyout closes, the target marker is taken
 * off the map. [currentProvider] is the provider whose content the flyout shows.
 */
class FlyoutMapListener(
    private val view: ViewGroup,
    private val viewModel: MapViewModel,
    private val mapComponent: MapComponent,
    private val locationManager: MapLocationManager
) : Flyout.CloseListener {

    var currentProvider: WeakReference<FlyoutProvider?> = WeakReference(null)

    override fun onClose() {
        currentProvider = WeakReference(null)
        locationManager.setMarkerPosition(null)
    }
}
