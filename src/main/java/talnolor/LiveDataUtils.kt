package talnolor

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

/**
 * Small live data helpers of the screens and view models.
 */
object LiveDataUtils {
    /** A live data holding [mapper] applied to each value of [source]. */
    @JvmStatic
    fun <X, Y> map(source: LiveData<X>, mapper: (X) -> Y): LiveData<Y> = source.map(mapper)

    /** Sets [value] at once on the main thread, or posts it to the main thread from any other. */
    @JvmStatic
    fun <T> postOrSet(liveData: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

    @JvmStatic
    fun <T> setValue(liveData: MutableLiveData<T>, value: T) {
        liveData.value = value
    }

    /** Like [postOrSet], but leaves the live data (and its observers) alone when it holds [value] already. */
    @JvmStatic
    fun <T> update(liveData: MutableLiveData<T>, value: T) {
        if (liveData.value != value) {
            postOrSet(liveData, value)
        }
    }
}

/** A live data holding [mapper] applied to each non-null value of this one; a null value is not passed on. */
fun <X, Y> LiveData<X>.mapNonNull(mapper: (X & Any) -> Y): LiveData<Y> {
    val result = MediatorLiveData<Y>()
    result.addSource(this) { value -> if (value != null) result.value = mapper(value) }
    return result
}
