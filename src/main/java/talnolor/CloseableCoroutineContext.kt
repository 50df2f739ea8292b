/*
 * Declares a coroutine dispatcher that must also be closed, together with a key that finds such a
 * dispatcher in a coroutine context.
 */
package talnolor

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Defines a specialized [CoroutineDispatcher] which can be closed.
 */
public abstract class CloseableCoroutineDispatcher : CoroutineDispatcher(), Closeable {
    /**
     * Polymorphic key that takes the context's CoroutineDispatcher element and returns it only
     * when it is a CloseableCoroutineDispatcher, otherwise null.
     */
    @OptIn(ExperimentalStdlibApi::class)
    public companion object Key : AbstractCoroutineContextKey<CoroutineDispatcher, CloseableCoroutineDispatcher>(
        CoroutineDispatcher, { it as? CloseableCoroutineDispatcher }
    )

    public abstract override fun close()
}
