/*
 * Implements the CollectionConverter hooks for two collection shapes chosen by kind. Decoding
 * creates an empty builder, inserts each element, and returns the builder itself as the result;
 * toBuilder copies an existing collection into a fresh builder.
 */
package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
/**
 * Serializer for collections of [element]: kind 0 builds array lists, any other kind builds linked hash sets.
 */
class ListSerializer(
    element: KSerializer<*>,
    val kind: Int
) : CollectionConverter(element) {
    /**
     * The second argument is 1 only for kind 1, so kind 0 and every kind other than 1 pass 0.
     */
    override val descriptor: SerialDescriptor = CollectionSerialDescriptor(element.descriptor, if (kind != 1) 0 else 1)

    override fun collectionSize(builder: Any?): Int {
        return when (kind) {
            0 -> (builder as ArrayList<*>).size
            else -> (builder as LinkedHashSet<*>).size
        }
    }

    override fun createBuilder(): Any {
        return when (kind) {
            0 -> ArrayList<Any?>()
            else -> LinkedHashSet<Any?>()
        }
    }

    /**
     * The list inserts at index and shifts later elements. The set ignores index and drops
     * duplicates, so a decoded set can end up smaller than the input.
     */
    override fun insert(builder: Any, index: Int, value: Any?) {
        when (kind) {
            0 -> (builder as ArrayList<Any?>).add(index, value)
            else -> (builder as LinkedHashSet<Any?>).add(value)
        }
    }

    /**
     * Copies the collection into a new list or set, so later inserts into the builder leave the
     * caller's collection unchanged.
     */
    override fun toBuilder(collection: Any): Any {
      return when (kind) {
            0 -> ArrayList(collection as Collection<Any?>)
            else -> LinkedHashSet(collection as Collection<Any?>)
        }
    }

    override fun toResult(builder: Any): Any {
      return when (kind) {
            0 -> builder as ArrayList<Any?>
            else -> builder as LinkedHashSet<Any?>
        }
    }
}
