/*
 * Function object that turns a Sequence into its iterator.
 */
package talnolor

object IterableIteratorMapper : (Sequence<Any?>) -> Iterator<Any?> {
        override fun invoke(it: Sequence<Any?>): Iterator<Any?> {
            return it.iterator()
        }
    }
