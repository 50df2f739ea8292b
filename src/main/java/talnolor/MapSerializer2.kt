/*
 * Reads and writes a map as a flat run of elements in which each entry takes two neighbouring
 * indices, the key at an even index and its value at the next one. Subclasses supply the
 * descriptor and the collection plumbing inherited from CollectionSerializer.
 */
package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.internal.CollectionSerializer
/**
 * Abstract serializer for Map-like collections, that represented as a series of key-value pairs in formats.
 */
abstract class MapSerializer2<Key, Value, Collection, Builder : MutableMap<Key, Value>>(
	val keySerializer: KSerializer<Key>,
	val valueSerializer: KSerializer<Value>
) : CollectionSerializer<Map.Entry<Key, Value>, Collection, Builder>() {
	/**
	 * The key sits at index and its value at index + 1; with checkIndex the decoder must report
	 * exactly that index or require throws. If the key is already present and the value is not
	 * primitive, the earlier value from Util2.getValue is passed into readGeneric. put then
	 * overwrites the entry in either case.
	 */
	override fun readElement(decoder: CompositeDecoder, index: Int, builder: Builder, checkIndex: Boolean) {
		val key = decoder.readGeneric(descriptor, index, keySerializer, null)
		val valueIndex: Int
		val value: Value

		if (checkIndex) {
			valueIndex = decoder.decodeElementIndex(descriptor)
			require(valueIndex == index + 1) { "Value must follow key in a map, index for key: $index, returned index for value: $valueIndex" }
		} else {
			valueIndex = index + 1
		}
		value = if (builder.containsKey(key) && valueSerializer.descriptor.kind !is PrimitiveKind) {
			decoder.readGeneric(descriptor, valueIndex, valueSerializer, Util2.getValue(key, builder))
		} else {
			decoder.readGeneric(descriptor, valueIndex, valueSerializer, null)
		}

		builder.put(key, value)
	}

	/**
	 * size is the entry count, while element indices advance by two: a map with two entries writes
	 * indices 0, 1, 2 and 3.
	 */
	override fun serialize(encoder: Encoder, collection: Collection) {
		val size = collection.collectionSize()
		val encoder = encoder.beginCollection(descriptor, size)
		val iterator = iterator(collection)
		var index = 0
		while (iterator.hasNext()) {
			val (k, v) = iterator.next()
			encoder.encodeSerializableElement(descriptor, index, keySerializer, k)
			encoder.encodeSerializableElement(descriptor, index + 1, valueSerializer, v)
			index += 2
		}
		encoder.endStructure(descriptor)
	}

	abstract override val descriptor: SerialDescriptor
}
