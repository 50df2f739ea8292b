package talnolor

import java.lang.reflect.Method

/**
 * Lazy, so the reflective lookup runs at most once even if it fails.
 */
private val addSuppressedMethod by lazy(AddSuppressedMethodLookup)

/**
 * Silently does nothing when the lookup returned null.
 */
fun Throwable.addSuppressed(other: Throwable) {
    addSuppressedMethod?.invoke(this, other)
}

private object AddSuppressedMethodLookup : () -> Method? {

    override fun invoke(): Method? {
        return try {
            // Looked up reflectively so callers still compile and run where the method is absent.
            Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
        } catch (t: Throwable) {
            // in case we were not successful, don't try again and just return null.
            null
        }
    }
}
