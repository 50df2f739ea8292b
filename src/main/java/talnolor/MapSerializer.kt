package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.internal.KeyValueSerializer
/**
 * Serializes map entries as key/value pairs, and each entry is written and read through getKey,
 * getValue and createEntry.
 */
public class MapSerializer<K, V>(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>) :
    KeyValueSerializer<K, V, Map.Entry<K, V>>(keySerializer, valueSerializer) {
    data class MapEntry<K, V>(override val key: K, override val value: V) : Map.Entry<K, V>

    /**
     * Descriptor element order (key, then value) defines the element indices 0 and 1 used when
     * encoding an entry.
     */
    override val descriptor: SerialDescriptor =
        buildSerialDescriptor("kotlin.collections.Map.Entry", StructureKind.MAP, emptyArray()) {
            element("key", keySerializer.descriptor)
            element("value", valueSerializer.descriptor)
        }

    override fun getKey(entry: Map.Entry<K, V>): K = entry.key
    override fun getValue(entry: Map.Entry<K, V>): V = entry.value
    override fun createEntry(key: K, value: V): Map.Entry<K, V> = MapEntry(key, value)
}
