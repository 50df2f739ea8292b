/*
 * Serializes maps as LinkedHashMap, so decoded entries keep their encoded order. Decoding fills a
 * fresh LinkedHashMap that is returned as the result itself. toBuilder copies an existing map into
 * a new LinkedHashMap.
 */
package talnolor

import java.util.LinkedHashMap
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.CollectionSerializer

public class LinkedHashMapSerializer<K, V>(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>,
) : CollectionSerializer<K, V, LinkedHashMap<K, V>>(keySerializer, valueSerializer) {
    override val descriptor: SerialDescriptor = MapEntryDescriptor(keySerializer.descriptor, valueSerializer.descriptor)

    override fun newBuilder(): LinkedHashMap<K, V> = LinkedHashMap<K, V>()

    /**
     * Reports twice the entry count, so a map of 3 entries gives 6.
     */
    override fun LinkedHashMap<K, V>.builderSize(): Int = size * 2

    override fun Map<K, V>.entryIterator(): Iterator<Map.Entry<K, V>> = this.entries.iterator()

    override fun Map<K, V>.size(): Int = size

    override fun Map<K, V>.toBuilder(): LinkedHashMap<K, V> = LinkedHashMap(this)

    override fun LinkedHashMap<K, V>.asResult(): LinkedHashMap<K, V> = this
}
