/*
 * Serializes NetworkHaitiLayer through a surrogate type with the same fields and uses the
 * surrogate's descriptor as its own. Decoding reads a surrogate, then either copies every field
 * into a new layer or returns the layer stored in BaseHaitiLayerSerializer.common for an id-only
 * entry. Encoding copies every field into a surrogate and writes that.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object NetworkHaitiLayerSerializer : KSerializer<NetworkHaitiLayer> {

    override val descriptor: SerialDescriptor = NetworkHaitiLayerSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): NetworkHaitiLayer {
        var value = decoder.decodeSerializableValue(NetworkHaitiLayerSurrogate.serializer())
        // A new layer is built when any field besides the id is set, or when common has no entry
        // for the id. An unknown id-only entry still gives a layer with that id and the
        // surrogate's other values.
        if (!value.hasOnlyID() || !BaseHaitiLayerSerializer.common.containsKey(value.id)) {
            return NetworkHaitiLayer(
                enabled = value.enabled,
                id = value.id,
                url = value.url,
                retinaUrl = value.retinaUrl,
                hosts = value.hosts,
                onlyOnline = value.onlyOnline,
                boundingBox = value.boundingBox,
                boundingBoxMax = value.boundingBoxMax,
                notice = value.notice,
                alpha = value.alpha,
                minZoomlevel = value.minZoomlevel,
                maxZoomlevel = value.maxZoomlevel
            )
        }
        // A layer given only by its id refers to a shared, already known layer
        return BaseHaitiLayerSerializer.common[value.id]!! as NetworkHaitiLayer
    }

    override fun serialize(encoder: Encoder, value: NetworkHaitiLayer) {
        val surrogate = NetworkHaitiLayerSurrogate(
            enabled = value.enabled,
            id = value.id,
            url = value.url,
            retinaUrl = value.retinaUrl,
            hosts = value.hosts,
            onlyOnline = value.onlyOnline,
            boundingBox = value.boundingBox,
            boundingBoxMax = value.boundingBoxMax,
            notice = value.notice,
            alpha = value.alpha,
            minZoomlevel = value.minZoomlevel,
            maxZoomlevel = value.maxZoomlevel
        )
        // A layer taken from common is written out with all its fields, not as a bare id.
        encoder.encodeSerializableValue(NetworkHaitiLayerSurrogate.serializer(), surrogate)
    }
}
