/*
 * Function object that returns the iterator of whatever `Iterable` it is given.
 */
package talnolor

object IterableIteratorReference : (Iterable<*>) -> Iterator<*> {
    override fun invoke(iterable: Iterable<*>): Iterator<*> = iterable.iterator()
}
