@file:JvmName("LiveDataPostUi")

package talnolor

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Sets [value] at once when called on the main thread, so that it can be read back right away;
 * from any other thread it is posted to the main thread.
 */
@Suppress("UNCHECKED_CAST")
fun <T> MutableLiveData<T>.postUi(value: T?) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        this.value = value as T
    } else {
        postValue(value as T)
    }
}
