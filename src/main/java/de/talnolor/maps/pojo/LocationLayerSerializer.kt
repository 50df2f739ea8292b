/*
 * Converts LocationLayer through LocationLayerSurrogate so that decoding can reuse layers
 * registered in the shared common map. Decoding reads a surrogate and checks its hasOnlyID.
 * Encoding copies all eleven fields into a surrogate, so a shared layer is always written out in
 * full.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocationLayerSerializer : KSerializer<LocationLayer> {

    // Shared layers, reused when the serialized form only carries their id
    val common = mutableMapOf<String, LocationLayer>()

    /**
     * Taking the surrogate's descriptor keeps the fields the format sees identical when encoding
     * and decoding.
     */
    override val descriptor: SerialDescriptor = LocationLayerSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): LocationLayer {
        val surrogate = decoder.decodeSerializableValue(LocationLayerSurrogate.serializer())
        return when {
            // A shared layer is returned only when the surrogate reports an id-only entry and
            // common holds that id, and the !! relies on this containsKey check. Otherwise a new
            // layer is built, even for a known id that has extra fields.
            surrogate.hasOnlyID() && common.containsKey(surrogate.id)
                -> common[surrogate.id]!!
            else
                -> LocationLayer(
                    surrogate.haitiKey,
                    surrogate.nameKey,
                    surrogate.name,
                    surrogate.iconKey,
                    surrogate.productMask,
                    surrogate.poiCategory,
                    surrogate.geoFeature,
                    surrogate.id,
                    surrogate.filterAttribute,
                    surrogate.minZoomlevel,
                    surrogate.maxZoomlevel
                )
        }
    }

    override fun serialize(encoder: Encoder, value: LocationLayer) {
        encoder.encodeSerializableValue(
            LocationLayerSurrogate.serializer(),
            LocationLayerSurrogate(
                value.haitiKey,
                value.nameKey,
                value.name,
                value.iconKey,
                value.productMask,
                value.poiCategory,
                value.geoFeature,
                value.id,
                value.filterAttribute,
                value.minZoomlevel,
                value.maxZoomlevel
            )
        )
    }

}
