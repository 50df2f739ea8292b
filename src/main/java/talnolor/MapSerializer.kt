/*
 * Serializes one map entry by handing all encoding and decoding to the library's
 * MapEntrySerializer built from the given key and value serializers. The class also offers helpers
 * that read an entry's key and value and build new entries backed by the nested MapEntry data
 * class.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.builtins.MapEntrySerializer
public class MapSerializer<K, V>(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>) :
    KSerializer<Map.Entry<K, V>> by MapEntrySerializer(keySerializer, valueSerializer) {
    data class MapEntry<K, V>(override val key: K, override val value: V) : Map.Entry<K, V>

    /**
     * This override replaces the delegate's descriptor, so the serial name and the MAP layout with
     * key and value elements come from here.
     */
    override val descriptor: SerialDescriptor =
        buildSerialDescriptor("kotlin.collections.Map.Entry", StructureKind.MAP) {
            element("key", keySerializer.descriptor)
            element("value", valueSerializer.descriptor)
        }

    fun getKey(entry: Map.Entry<K, V>): K = entry.key
    fun getValue(entry: Map.Entry<K, V>): V = entry.value
    fun createEntry(key: K, value: V): Map.Entry<K, V> = MapEntry(key, value)
}
