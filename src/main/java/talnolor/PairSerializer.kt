/*
 * Serializes a pair as a structure with "first" and "second" elements under the name kotlin.Pair,
 * using the key-value serializer base, which reads parts from KeyValue and rebuilds results as
 * KeyValue.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.KeyValueSerializer

class PairSerializer<K, V>(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>,
) : KeyValueSerializer<K, V>(keySerializer, valueSerializer) {
    override fun getKey(element: Any?): K {
        // Any element that is not a KeyValue fails here with a ClassCastException.
        return (element as KeyValue<K, V>).first
    }

    override fun getValue(element: Any?): V {
        return (element as KeyValue<K, V>).second
    }

    override fun toResult(keyValue: K, valueValue: V): Any {
        return KeyValue(keyValue, valueValue)
    }

    override val descriptor: SerialDescriptor = ExternalContentMapper.buildClassSerialDescriptor("kotlin.Pair", arrayOf()) { builder ->
        DescriptorBuilder.addElement(builder, "first", keySerializer.descriptor)
        DescriptorBuilder.addElement(builder, "second", valueSerializer.descriptor)
    }
}
