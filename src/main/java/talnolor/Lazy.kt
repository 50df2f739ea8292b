/*
 * Computes a value at most once, on the first getValue call, using double-checked locking. A
 * volatile field lets reads after initialization skip the lock. isPresent and toString never start
 * the computation.
 */
package talnolor

import java.io.Serializable

public class Lazy<T>(initializer: () -> T) : ValueHolder<T>, Serializable {

    private var initializer: (() -> T)? = initializer

    @Volatile
    private var _value: Any? = UNINITIALIZED_VALUE

    private val lock: Any = this

    override fun isPresent() = _value !== UNINITIALIZED_VALUE

    override fun getValue(): T {
        val _v1 = _value
        if (_v1 !== UNINITIALIZED_VALUE) {
            @Suppress("UNCHECKED_CAST")
            return _v1 as T
        }

        // A second check inside the lock stops two threads that both saw the marker from each
        // running the initializer.
        return synchronized(lock) {
            val _v2 = _value
            if (_v2 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST") (_v2 as T)
            } else {
                val typedValue = initializer!!.invoke()
                _value = typedValue
                // Dropping the initializer releases whatever the lambda captured. The non-null
                // assertion above is only reached before this runs.
                initializer = null
                typedValue
            }
        }
    }

    override fun toString(): String = if (isPresent()) getValue().toString() else "Lazy value not initialized yet."
}
