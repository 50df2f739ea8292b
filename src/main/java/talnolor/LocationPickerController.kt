package talnolor

import de.talnolor.data.Location

/** Hands the location picked by the user to [onLocationSelected]. */
class LocationPickerController(val onLocationSelected: (Location) -> Unit)
