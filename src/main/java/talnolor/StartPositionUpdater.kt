package talnolor

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class StartPositionUpdater(val fragment: TaxiBookingFragment) :
    (ConnectionRequest) -> Unit {

    override fun invoke(connectionRequest: ConnectionRequest) {
        // The map zoom coroutine runs in the fragment's lifecycle scope, so it is cancelled with
        // the fragment.
        fragment.lifecycleScope.launch { zoomToBookingLocation(connectionRequest, fragment) }
        // No start position is set when the start or its geo point is null.
        connectionRequest.start?.geoPoint?.apply { fragment.externalLinkViewModel.setStartPosition(this.latitude, this.longitude) }
    }
}
