package talnolor

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

public abstract class LockFreeListNode<N : LockFreeListNode<N>>(prev: N?) {

    abstract val isRemoved: Boolean

    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _prev: Any? = prev

    /**
     * The raw value of the next link, which may be [NO_NEXT_MARKER].
     */
    val nextValue: Any?
        get() = _next

    private val next: N?
        get() {
            val node = _next
            // NO_NEXT_MARKER reads as null, so such a node counts as the tail.
            return if (node === NO_NEXT_MARKER) null else node as N?
        }

    val isTail: Boolean get() = next == null

    /**
     * Unlinks this node by joining its nearest neighbours that are not removed,
     * and repeats while one of them got removed meanwhile.
     */
    fun removeNode() {
        var prevNode: LockFreeListNode<*>?
        var nextNode: LockFreeListNode<*>
        // Repeats while a chosen neighbour was removed during relinking, so the final links skip
        // removed nodes.
        do {
            prevNode = _prev as LockFreeListNode<*>?
            while (prevNode != null && prevNode.isRemoved) {
                prevNode = prevNode._prev as LockFreeListNode<*>?
            }
            // Assumes this node and every removed successor have a next node; otherwise the !!
            // throws.
            nextNode = next!!
            while (nextNode.isRemoved) {
                nextNode = nextNode.next!!
            }
            // The back link is always set; the forward link only when a live predecessor exists.
            nextNode._prev = prevNode
            if (prevNode != null) {
                prevNode._next = nextNode
            }
        } while (nextNode.isRemoved || prevNode != null && prevNode.isRemoved)
    }

    companion object {

        /**
         * The names must match the volatile fields; renaming _next or _prev makes newUpdater throw
         * when the companion is initialised.
         */
        @JvmField
        val nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeListNode::class.java, Any::class.java, "_next")

        @JvmField
        val prevUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeListNode::class.java, Any::class.java, "_prev")
    }
}
