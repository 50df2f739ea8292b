package talnolor

import de.talnolor.data.Location

/**
 * Passes a picked location on to a request screen's location handler.
 */
class LocationPickerProxy(private val handler: MapLocationHandler) : LocationPicker.Callback {
    override fun onLocationSelected(location: Location?, metadataType: Int) {
        handler.onLocationResult(location, metadataType)
    }
}
