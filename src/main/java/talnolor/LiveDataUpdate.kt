@file:JvmName("LiveDataUpdate")

package talnolor

import androidx.lifecycle.MutableLiveData

/**
 * Gives the live data the value (at once on the main thread, else posted), unless it holds an
 * equal value already, so observers are not told about a value they have.
 */
fun <T> updateValue(liveData: MutableLiveData<T>, value: T?) {
    if (liveData.value != value) {
        liveData.postUi(value)
    }
}

/** Same as [updateValue] for this live data. */
@JvmName("updateOwnValue")
fun <T> MutableLiveData<T>.updateValue(value: T?) {
    updateValue(this, value)
}
