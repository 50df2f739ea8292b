/*
 * Defines a coroutine context key for element subtype E over base key B; rootKey follows chained
 * keys down to the innermost plain key.
 */
package talnolor

import kotlin.coroutines.CoroutineContext

abstract class AbstractContextKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    private val rootKey: CoroutineContext.Key<*> =
        if (baseKey is AbstractContextKey<*, *>) (baseKey as AbstractContextKey<*, *>).rootKey else baseKey
}
