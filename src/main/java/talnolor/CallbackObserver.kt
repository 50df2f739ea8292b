package talnolor


import androidx.lifecycle.Observer
/**
 * Adapts a one-argument function to an Observer, passing each value through unchanged.
 */
class CallbackObserver(
    @JvmField val kind: Int,
    @JvmField val callback: kotlin.jvm.functions.Function1<Any?,
            kotlin.Unit>
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // every kind forwards the value to the callback
        callback.invoke(value)
    }
}
