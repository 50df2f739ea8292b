package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads and writes a [GeoPointSurrogate] as a GeoJSON position, the array [longitude, latitude];
 * a third value (altitude) is ignored when reading.
 */
class GeoPointSurrogateSerializer : KSerializer<GeoPointSurrogate> {
    private val delegate = ListSerializer(Double.serializer())

    override val descriptor: SerialDescriptor = delegate.descriptor

    override fun serialize(encoder: Encoder, value: GeoPointSurrogate) {
        encoder.encodeSerializableValue(delegate, listOf(value.longitude, value.latitude))
    }

    override fun deserialize(decoder: Decoder): GeoPointSurrogate {
        val position = decoder.decodeSerializableValue(delegate)
        return GeoPointSurrogate(position[0], position[1])
    }

    companion object {
        @JvmField
        val INSTANCE = GeoPointSurrogateSerializer()
    }
}
