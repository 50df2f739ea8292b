/*
 * Adapts a plain Kotlin function to a lifecycle Observer, so each changed value reaches that
 * callback.
 */
package talnolor

import androidx.lifecycle.Observer as ChangeObserver

internal class ChangeObserverDispatcher(val kind: Int, val callback: (Any?) -> Unit) : ChangeObserver<Any?> {
    override fun onChanged(value: Any?) {
        // Every kind, including values outside 0 to 7, passes the value to callback unchanged.
        when(kind) {
            0 -> callback(value)
            1 -> callback(value)
            2 -> callback(value)
            3 -> callback(value)
            4 -> callback(value)
            5 -> callback(value)
            6 -> callback(value)
            7 -> callback(value)
            else -> callback(value)
        }
    }
}
