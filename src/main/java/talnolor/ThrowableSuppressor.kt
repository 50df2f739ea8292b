/*
 * Looks up Throwable.addSuppressed by reflection once, when ThrowableMethods is first used, and
 * calls it through that handle. createStrategy can be overridden; by default it gives a
 * DefaultSuppressStrategy.
 */
package talnolor

import java.lang.reflect.Method

open class ThrowableSuppressor {

    object ThrowableMethods {
        val addSuppressedMethod: Method?

        init {
            // the result of this lookup is not kept
            Throwable::class.java.getMethods().firstOrNull {
                it.name == "getSuppressed"
            }
            // Only the overload taking exactly one Throwable matches; if none exists, the field is
            // null.
            addSuppressedMethod = Throwable::class.java.getMethods().firstOrNull {
                it.name == "addSuppressed" &&
                        it.parameterTypes.size == 1 &&
                        it.parameterTypes[0] == Throwable::class.java
            }
        }
    }

    open fun createStrategy(): SuppressStrategy {
        return DefaultSuppressStrategy()
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When the lookup found nothing, no call is made and the exception is not recorded.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }
}
