package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

/**
 * Maps LiveData through a [LiveDataFunction]; the result type is the one the caller expects.
 */
object LiveDataMapping {

    /**
     * A LiveData holding the function's result for each value of [source].
     */
    @JvmStatic
    fun <X, Y> map(source: LiveData<X>, function: LiveDataFunction<in X, *>): LiveData<Y> =
        @Suppress("UNCHECKED_CAST")
        source.map { function.apply(it) as Y }

    /**
     * A LiveData following the LiveData that the function returns for the latest value of
     * [source]; a null result gives no value.
     */
    @JvmStatic
    fun <X, Y> switchMap(source: LiveData<X>, function: LiveDataFunction<in X, *>): LiveData<Y> =
        @Suppress("UNCHECKED_CAST")
        source.switchMap { function.apply(it) as LiveData<Y>? }
}
