package talnolor

import android.app.Activity
import de.talnolor.data.Location

/**
 * Adds nothing to LocationFlyout2 beyond passing both arguments through.
 */
class LocationSearchActivity(
        context: Activity,
        currentLocation: Location
) : LocationFlyout2(context, currentLocation)
