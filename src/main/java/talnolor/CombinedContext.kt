/*
 * Implements a coroutine context as a left-leaning chain in which each node holds one element plus
 * the context to its left. Lookups walk from the newest node leftward. fold visits elements left
 * to right by folding the left side before this node's element. minusKey rebuilds only as much of
 * the chain as needed, collapsing to a bare element or to the left side when a node becomes
 * redundant. equals first compares chain lengths and then looks up each element by key in the
 * other context.
 */
package talnolor

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    private val element: CoroutineContext.Element,
    private val left: CoroutineContext
) : CoroutineContext, Serializable {
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var context = this
        // Each pass checks this node's element, then steps left; once the left side is not a
        // chain, it answers the lookup itself and the loop ends.
        while (true) {
            val element = context.element[key]
            if (element != null) {
                return element
            }
            val x = context.left
            if (x !is CombinedContext) {
                return x[key]
            }
            context = x
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        // Because the left side is folded first, a chain built as [A, B] applies the operation to
        // A and then to B.
        return operation(left.fold(initial, operation), element)
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // If this node holds the key, removing it leaves just the left side.
        return if (element[key] != null) {
            this.left
        } else {
            val minusKey = this.left.minusKey(key)
            // An unchanged left side means the key was absent, so this node is reused; an empty
            // left side leaves only this element rather than a one-element chain.
            if (minusKey === this.left) this else if (minusKey === EmptyCoroutineContext) this.element else CombinedContext(
                this.element,
                minusKey
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) {
            return false
        } else {
            // both chains must hold the same number of elements
            var index2 = 2
            // Counting starts at 2 because a node whose left side is not a chain already holds two
            // elements, and each nested node adds one.
            var first: CombinedContext = other
            while (true) {
                first = first.left as? CombinedContext ?: break
                index2++
            }
            var index1 = 2
            first = this
            while (true) {
                first = first.left as? CombinedContext ?: break
                index1++
            }
            if (index2 != index1) {
                return false
            }

            // every element of this context must be found in the other one
            var combined = this
            var isElement: Boolean
            while (true) {
                // Each element must be found under its own key in the other context and be equal
                // to it; with the sizes already matched, this containment check decides equality.
                isElement = other[combined.element.key] == combined.element
                if (isElement) {
                    val left = combined.left
                    if (left is CombinedContext) {
                        combined = left
                        continue
                    }

                    // The leftmost end of the chain is read as a single element for the final
                    // check.
                    val cElement = left as CoroutineContext.Element
                    isElement = other[cElement.key] == cElement
                }
                break
            }

            return isElement
        }
    }

    override fun hashCode(): Int {
        // Addition does not depend on order, which matches equals, since equals compares elements
        // by key rather than by position.
        return left.hashCode() + element.hashCode()
    }

    /**
     * Joins the elements left to right with commas inside brackets, for example [A, B].
     */
    override fun toString(): String = '['.toString() + this.fold("") {
        acc: String,
        element: CoroutineContext.Element ->
        if (acc.length == 0) element.toString() else acc + ", " + element
    } + ']'

}
