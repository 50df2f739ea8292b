package talnolor

import com.google.android.gms.maps.CameraUpdate

/**
 * Gets the camera update a camera event was turned into, to apply it to the map.
 */
fun interface CameraUpdateCallback {
    fun onResult(result: CameraUpdate?)
}
