package talnolor

import android.content.Context
import de.talnolor.data.Location

/**
 * A location row of a list (e.g. of the cluster flyout); with [withDistance] the row shows the
 * distance to the current position.
 */
class LocationListItem(location: Location, context: Context, private val withDistance: Boolean) :
    LocationItemViewModel(context, location) {

    override val showDistance: Boolean
        get() = withDistance
}
