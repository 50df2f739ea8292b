/*
 * Creates a fresh exception of the constructor's type with the original's message and the original
 * as cause, returning null when construction or initCause fails.
 */
package talnolor

import java.lang.reflect.Constructor

class ExceptionCopyLambda(private val exceptionConstructor: Constructor<out Any>) :
    Function1<Throwable, Throwable?> {
    override fun invoke(e: Throwable): Throwable? {
        return runCatching {
            (exceptionConstructor.newInstance(e.message) as Throwable).apply {
                initCause(e)
            }
        }.getOrNull()
    }
}
