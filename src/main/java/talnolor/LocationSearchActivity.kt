package talnolor

import android.app.Activity
import de.talnolor.data.Location

/**
 * Adds nothing to LocationFlyoutViewModel beyond passing both arguments through.
 */
class LocationSearchActivity(
        context: Activity,
        currentLocation: Location
) : LocationFlyoutViewModel(context, currentLocation)
