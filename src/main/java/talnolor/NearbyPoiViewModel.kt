package talnolor

import android.content.Context
import de.talnolor.data.Location

/**
 * A row of the nearby POI home module: the point of interest, with its distance from the last known
 * position ([lastGeoPoint]).
 */
class NearbyPoiViewModel(context: Context, location: Location) : LocationItemViewModel(context, location)
