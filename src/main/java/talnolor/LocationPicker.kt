package talnolor

import de.talnolor.data.Location

/**
 * Opens the location search (or shows a location on the map) for a screen and hands the location
 * the user picks back to the callback registered for the screen's request key.
 */
interface LocationPicker {
    /** Shows the location search with the given configuration; [code] comes back with the result. */
    fun showLocationPicker(configuration: LocationSearchConfiguration, title: String?, code: Int)

    /** Shows the location on the map; a location picked there comes back with code -1. */
    fun showOnMap(location: Location)

    /** Registers the callback that gets the picked locations. */
    fun registerResultCallback(callback: LocationCallback)

    /** Gets a picked location with the code of the request that asked for it. */
    interface LocationCallback {
        fun onLocationClick(location: Location, actionId: Int)
    }

    /** Gets the location chosen (or null when none was) with the metadata type of the request. */
    interface Callback {
        fun onLocationSelected(location: Location?, metadataType: Int)
    }

    /** Gets the location the user chose. */
    interface Listener {
        fun onLocationChosen(location: Location)
    }
}
