/*
 * Serializes a HashSet as a collection of its elements, using the element serializer. While
 * decoding, each element goes straight into the set being built, so the index is ignored and
 * duplicates collapse into one entry.
 */
package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
class HashSetSerializer<E>(
    eSerializer: KSerializer<E & Any>,
) : CollectionConverter<E, HashSet<E>, HashSet<E>>(eSerializer) {
    override val descriptor: SerialDescriptor = HashSetDescriptor(eSerializer.descriptor, 1)

    override fun createEmpty(): HashSet<E> = HashSet()

    override fun HashSet<E>.size2(): Int = size

    override fun HashSet<E>.copyOf(): HashSet<E> = HashSet(this)

    override fun toBuilder(set: HashSet<E>): HashSet<E> = set

    override fun insert(index: Int, set: HashSet<E>, element: E) {
        set.add(element)
    }
}
