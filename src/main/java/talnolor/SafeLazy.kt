package talnolor

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Lazy holder without locks: several threads may run the initializer at once, but only the first
 * value stored is ever returned.
 */
class SafeLazy<T>(initializer: () -> T) : ValueHolder<T>, Serializable {
    @Volatile
    @JvmField
    var initializerFn: (() -> T)? = initializer

    // looked up by name by VALUE_UPDATER
    @Volatile
    @JvmField
    var f: Any? = ServiceLocatorUninitialized.VALUE // Initially an object that is no value is contained

    override val isPresent: Boolean
        get() = f !== ServiceLocatorUninitialized.VALUE

    /**
     * A value that was set is final, so it can be read without synchronization.
     */
    override val value: T
        get() {
            val v1 = f
            if (v1 !== ServiceLocatorUninitialized.VALUE) {
                @Suppress("UNCHECKED_CAST")
                return v1 as T
            }

            val initializerValue = initializerFn
            if (initializerValue != null) {
                val currentValue1 = initializerValue()
                // Figure if we "guessed" right and assigned a new value to the field
                if (VALUE_UPDATER.compareAndSet(this, ServiceLocatorUninitialized.VALUE, currentValue1)) {
                    // Save some memory, set function to "null" so it can be garbage collected
                    initializerFn = null
                    return currentValue1
                }
            }

            // We were too slow ;), return result of the other, faster thread/coroutine
            @Suppress("UNCHECKED_CAST")
            return f as T
        }

    override fun toString(): String {
        // Reading isPresent first keeps toString from running the initializer.
        return if (isPresent) value.toString() else "Lazy value not initialized yet."
    }

    companion object {
        @JvmField
        val VALUE_UPDATER: AtomicReferenceFieldUpdater<SafeLazy<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater<SafeLazy<*>, Any?>(SafeLazy::class.java, Any::class.java, "f")
    }
}
