/*
 * A coroutine context element with a given key; folding it applies the operation once to itself.
 */
package talnolor

import kotlin.coroutines.CoroutineContext

abstract class ContextElement(override val key: CoroutineContext.Key<*>) : CoroutineContext.Element {
    final override fun <R> fold(initial: R, operation: Function2<R, CoroutineContext.Element, R>): R {
        return operation.invoke(initial, this)
    }
}
