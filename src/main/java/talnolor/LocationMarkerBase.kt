package talnolor

import android.content.Context
import de.talnolor.data.GeoPoint

abstract class LocationMarkerBase(val markerType: Int, context: Context, val point: GeoPoint, val priority: Int?) {
    /**
     * The application context is held, not the given one, so a marker does not keep an Activity
     * alive.
     */
    val appContext: Context = context.getApplicationContext();
}
