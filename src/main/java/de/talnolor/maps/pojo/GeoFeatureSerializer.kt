/*
 * Reads and writes GeoFeature through GeoFeatureSurrogate, so an entry that carries only an id can
 * resolve to an instance already stored in a shared map.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.KSerializer

object GeoFeatureSerializer : KSerializer<GeoFeature> {
    override val descriptor = GeoFeatureSurrogate.serializer().descriptor
    /**
     * Keyed by feature id; deserialize only reads this map and returns the stored instance as is.
     */
    val common = mutableMapOf<String, GeoFeature>()

    override fun deserialize(decoder: Decoder): GeoFeature {
        val surrogate = decoder.decodeSerializableValue(GeoFeatureSurrogate.serializer())

        if (surrogate.hasOnlyID() && surrogate.id in common) {
            return common[surrogate.id]!!
        }

        // Builds a new feature in all other cases, including an id-only entry whose id is missing
        // from the map.
        return GeoFeature(surrogate.id, surrogate.query, surrogate.provider, surrogate.type)
    }

    override fun serialize(encoder: Encoder, value: GeoFeature) {
        val surrogate = GeoFeatureSurrogate(value.id, value.query, value.provider, value.type)

        encoder.encodeSerializableValue(GeoFeatureSurrogate.serializer(), surrogate)
    }
}
