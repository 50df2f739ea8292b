/*
 * Base dispatcher that is also the context element stored under the TransactionElement key, so a
 * lookup by that key or by the dispatcher's own polymorphic Key finds it. Subclasses supply
 * dispatch. Intercepted continuations are wrapped in DispatchedContinuation and released through
 * that same type, so releaseInterceptedContinuation only accepts continuations this class wrapped.
 */
package talnolor


import kotlin.coroutines.Continuation
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.LimitedDispatcher
abstract class CoroutineDispatcher :
    AbstractContextElement(TransactionElement.Key.key), TransactionElement {
    
    /**
     * safeCast lets a lookup through Key return this element only when it is a
     * CoroutineDispatcher.
     */
    companion object Key : AbstractContextKey<TransactionElement, CoroutineDispatcher>(
        baseKey = TransactionElement.Key.key,
        safeCast = { element -> element as? CoroutineDispatcher }
    )

    abstract fun dispatch(context: CoroutineContext2, block: Runnable)

    open fun dispatchNow(context: CoroutineContext2, block: Runnable) {
        dispatch(context, block)
    }

    open fun isDispatchNeeded(context: CoroutineContext2): Boolean {
        // Only UnconfinedDispatcher reports that no dispatch is needed.
        return this !is UnconfinedDispatcher
    }

    open fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        parallelism.checkParallelism()
        return LimitedDispatcher(this, parallelism)
    }

    final override fun <T> interceptContinuation(continuation: Continuation<T>): DispatchedContinuation<T> =
        DispatchedContinuation(this, continuation)

    final override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        (continuation as DispatchedContinuation<*>).release()
    }

    @Suppress("UNCHECKED_CAST")
    final override operator fun <E : CoroutineContext2.ContextElement> get(key: CoroutineContext2.ContextKey<E>): E? {
        if (key is AbstractContextKey<*, *>) {
            if (key === this.key || key.baseKey === this.key) {
                return key.safeCast(this) as? E
            }
        } else {
            if (TransactionElement.Key.key === key) return this as E
        }
        return null
    }


    /**
     * Mirrors get: removing a matching key leaves the empty context, and any other key leaves this
     * element in place.
     */
    final override fun minusKey(key: CoroutineContext2.ContextKey<*>): CoroutineContext2 {
        if (key is AbstractContextKey<*, *>) {
            if ((key === this.key || key.baseKey === this.key) && key.safeCast(this) != null) {
                return EmptyCoroutineContext2
            }
        } else {
           if (TransactionElement.Key.key === key) return EmptyCoroutineContext2
        }
        return this
    }


    override fun toString(): String = "${javaClass.simpleName}@${hexAddress}"
}
