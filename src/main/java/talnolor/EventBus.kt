/*
 * Calls the handlers registered for an EventDefinition. raise walks the circular list stored for
 * the definition and calls each HandlerEntry with the value. A throwing handler does not stop the
 * others: the first throwable is rethrown after the walk, with later ones attached as suppressed.
 * A disposed entry unlinks itself from the list.
 */
package talnolor


import io.ktor.events.EventDefinition
class EventBus {
    val handlers = AtomicMapCache<EventDefinition<*>, LinkedListHead>()

    @Suppress("UNCHECKED_CAST")
    fun <T> raise(definition: EventDefinition<T>, value: T) {
        var exception: Throwable? = null
        val handlerList = handlers.get(definition)
        if (handlerList != null) {
            // The handler list is circular: walk from the head until it is reached again
            var node = handlerList.next() as LinkedListNode
            while (node != handlerList) {
                // Nodes that are not HandlerEntry are skipped.
                if (node is HandlerEntry) {
                    try {
                        (node.handler as (T) -> Unit)(value)
                    } catch (throwable: Throwable) {
                        exception?.let { it.addSuppressed(throwable) } ?: run { exception = throwable }
                    }
                }
                node = node.nextNode()
            }
        }
        // Rethrown only after every handler has run.
        exception?.let { throw it }
    }

    class HandlerEntry(val handler: Function1<*, Unit>) : LinkedListNode(), Disposable {
        override fun dispose() {
            remove()
        }
    }
}
