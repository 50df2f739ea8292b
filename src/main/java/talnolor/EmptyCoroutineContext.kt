package talnolor

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

/**
 * An empty coroutine context.
 */
internal object EmptyCoroutineContext : CoroutineContext, Serializable {
    private const val serialVersionUID: Long = 0

    /**
     * Adding to the empty context yields the other context unchanged, so this object is the
     * identity for plus.
     */
    override fun plus(context: CoroutineContext): CoroutineContext = context

    /**
     * Always returns `null`.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

    /**
     * Returns the same instance.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this

    /**
     * Returns the same [initial] value.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial

    /**
     * A fixed hash, since this object is the only instance.
     */
    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"
}
