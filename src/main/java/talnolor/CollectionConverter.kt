/*
 * Backs CollectionLikeConverter's iterator and size with the collection's own, fixed for all
 * subclasses.
 */
package talnolor

abstract class CollectionConverter<E, C : Collection<E>, B>(element: ElementSerializer<E>) :
    CollectionLikeConverter<E, C, B>(element) {
    final override fun iterator(collection: C): Iterator<E> = collection.iterator()
    final override fun size(collection: C): Int = collection.size
}
