/*
 * Creates a Throwable through a no-argument constructor with the given cause. It returns null if
 * creation or initCause throws.
 */
package talnolor

import java.lang.reflect.Constructor

class ThrowableFactory(private val constructor: Constructor<*>) :
    Function1<Throwable, Throwable?> {
    override fun invoke(cause: Throwable): Throwable? {
        return runCatching {
            (constructor.newInstance() as Throwable).also { it.initCause(cause) }
        }.getOrNull()
    }
}
