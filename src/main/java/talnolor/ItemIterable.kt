/*
 * Wraps an array as a Sequence that can be iterated again and again.
 */
package talnolor

class ItemIterable(val items: Array<Any>) : Sequence<Any> {
    override fun iterator(): Iterator<Any> {
        return items.iterator()
    }
}
