/*
 * Serializes HaitiLayer through HaitiLayerSurrogate and reuses its descriptor, so the wire format
 * is the surrogate's. Decoding reads a surrogate first. When hasOnlyID() holds and the id is a key
 * of the common layers map, that shared instance is returned; otherwise every field is copied into
 * a new HaitiLayer. Encoding copies every field into a surrogate, whether or not the layer came
 * from the common map.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object HaitiLayerSerializer : KSerializer<HaitiLayer> {
    override val descriptor: SerialDescriptor =
        HaitiLayerSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): HaitiLayer {
        // A common hit returns the map's own mutable instance, so every caller shares it; an entry
        // that is not a HaitiLayer fails the cast.
        val intermediate = decoder.decodeSerializableValue(HaitiLayerSurrogate.serializer())
        // if the surrogate has just one property, check if its value identifies a common layer
        if (intermediate.hasOnlyID() && BaseHaitiLayerSerializer.common.contains(intermediate.id)) {
            // return the corresponding common layer
            return BaseHaitiLayerSerializer.common[intermediate.id]!! as HaitiLayer
        }
        // create a custom layer
        return HaitiLayer(
            intermediate.id,
            intermediate.url,
            intermediate.retinaUrl,
            intermediate.hosts,
            intermediate.onlyOnline,
            intermediate.boundingBox,
            intermediate.boundingBoxMax,
            intermediate.notice,
            intermediate.alpha,
            intermediate.minZoomlevel,
            intermediate.maxZoomlevel,
        )
    }

    override fun serialize(encoder: Encoder, value: HaitiLayer) {
        val intermediate = HaitiLayerSurrogate(
            value.id,
            value.url,
            value.retinaUrl,
            value.hosts,
            value.onlyOnline,
            value.boundingBox,
            value.boundingBoxMax,
            value.notice,
            value.alpha,
            value.minZoomlevel,
            value.maxZoomlevel,
        )
        encoder.encodeSerializableValue(HaitiLayerSurrogate.serializer(), intermediate)
    }
}
