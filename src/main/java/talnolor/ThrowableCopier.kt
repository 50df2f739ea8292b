package talnolor

import java.lang.reflect.Constructor

/** Creates a copy of a throwable through a (message, cause) constructor, or null if that fails */
class ThrowableCopier(
    private val constructor: Constructor<*>
) : (Throwable) -> Throwable? {
    /**
     * The original throwable becomes the copy's cause. Any exception from the constructor or the
     * cast yields null.
     */
    override operator fun invoke(throwable: Throwable): Throwable? =
        runCatching { constructor.newInstance(throwable.message, throwable) as Throwable }
            .getOrNull()
}
