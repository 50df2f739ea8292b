package talnolor

import androidx.lifecycle.Observer as ValueObserver

/**
 * Generic [ValueObserver] that passes every changed value to the given listener.
 */
class ChangeObserver(val type: Int, val listener: (Any?) -> Unit) : ValueObserver<Any?> {
    /**
     * Every change is forwarded unfiltered; type is not consulted here.
     */
    override fun onChanged(it: Any?) {
        listener.invoke(it)
    }
}
