package talnolor

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Holds the current request params of a screen or of the whole app. Readers get a copy made with [copy], so a
 * change takes effect only once it is set back; every value set is published through [paramsSource].
 */
open class Mapper<T : RequestParams>(initialValue: T, private val copy: (T) -> T) {

    @Volatile
    private var current: T = copy(initialValue)

    private val source = MutableLiveData<T>(current)

    /** The params as they are set, for observers. */
    val paramsSource: LiveData<T> = source

    fun get(): T = copy(current)

    fun currentParams(): T = get()

    fun set(value: T) {
        val params = copy(value)
        current = params
        // Set may be called from a worker thread (e.g. when a request was resolved).
        if (Looper.myLooper() == Looper.getMainLooper()) {
            source.value = params
        } else {
            source.postValue(params)
        }
    }

    /** Changes a copy of the current params with [modification] and sets it. */
    fun modify(modification: T.() -> Unit) {
        set(get().apply(modification))
    }
}
