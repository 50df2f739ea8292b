package talnolor

import androidx.lifecycle.Observer

/**
 * An adapter class that converts a `callback` function to an [Observer].
 * [kind] only tells apart the places the adapter is created from; every kind hands the value to [callback].
 */
public class CallbackObserverAdapter<T>(
    private val kind: Int,
    private val callback: (T?) -> (Unit)
) : Observer<T> {
    /**
     * Every branch, including else for kinds outside 0 to 26, hands the value unchanged, possibly
     * null, to callback, so behaviour never depends on kind.
     */
    override fun onChanged(value: T){
        when (kind){
            0 -> callback(value)
            1 -> callback(value)
            2 -> callback(value)
            3 -> callback(value)
            4 -> callback(value)
            5 -> callback(value)
            6 -> callback(value)
            7 -> callback(value)
            8 -> callback(value)
            9 -> callback(value)
            10 -> callback(value)
            11 -> callback(value)
            12 -> callback(value)
            13 -> callback(value)
            14 -> callback(value)
            15 -> callback(value)
            16 -> callback(value)
            17 -> callback(value)
            18 -> callback(value)
            19 -> callback(value)
            20 -> callback(value)
            21 -> callback(value)
            22 -> callback(value)
            23 -> callback(value)
            24 -> callback(value)
            25 -> callback(value)
            26 -> callback(value)
            else -> callback(value)
        }
    }

}
