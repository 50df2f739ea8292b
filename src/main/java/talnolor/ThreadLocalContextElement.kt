/*
 * Attaches a fixed value to a ThreadLocal while a coroutine runs on a thread, and puts the
 * thread's previous value back when the coroutine leaves it. The key wraps the ThreadLocal itself,
 * so two elements for the same ThreadLocal match each other in get and minusKey.
 */
package talnolor

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.internal.ThreadLocalKey

@PublishedApi
internal class ThreadLocalContextElement<T>(
    private val initialValue: T, // initial value of the associated thread local
    private val threadLocal: ThreadLocal<T> // the thread local
) : ContextElement<T> {
    override val key: Key<*> = ThreadLocalKey(threadLocal)

    /**
     * Returns the value the thread held before, which the coroutine machinery later hands to
     * restoreThreadContext.
     */
    override fun updateThreadContext(context: CoroutineContext): T {
        val oldState = threadLocal.get()
        threadLocal.set(initialValue)
        return oldState
    }

    override fun restoreThreadContext(oldState: T) {
        threadLocal.set(oldState)
    }

    // keys are compared by value (==)
    override fun minusKey(key: Key<*>): CoroutineContext =
        if (this.key == key) EmptyCoroutineContext else this

    /**
     * Folding visits only this single element.
     */
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(initial, this)

    /**
     * Matching uses key equality, so a lookup with another element's key for the same ThreadLocal
     * also returns this element.
     */
    override fun <E : Element> get(key: Key<E>): E? =
        @Suppress("UNCHECKED_CAST")
        if (this.key == key) this as E else null

    override fun toString(): String =
        "ThreadLocal(value=$initialValue, threadLocal = $threadLocal)"
}
