package talnolor

import com.google.android.gms.wearable.DataEvent

/**
 * Told each change of the data shared with a connected wearable.
 */
fun interface DataCallback {
    fun onData(event: DataEvent)
}
