/*
 * Converts LocationGroup through LocationGroupSurrogate, whose generated serializer handles the
 * format. Decoding may return a group held in the shared common map, while encoding always writes
 * all five fields.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocationGroupSerializer : KSerializer<LocationGroup> {

    // Shared groups, reused when the serialized form only carries their id
    val common = mutableMapOf<String, LocationGroup>()

    /**
     * The surrogate's descriptor keeps one serial name and field layout for both directions.
     */
    override val descriptor: SerialDescriptor = LocationGroupSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): LocationGroup {
        val surrogate = decoder.decodeSerializableValue(LocationGroupSurrogate.serializer())
        return when {
            // If the input is {"id":"a"} and "a" is in common, the same stored instance is
            // returned. If any other field is set, or common has no entry for "a", a new group is
            // built from the surrogate's values.
            surrogate.hasOnlyID() && common.containsKey(surrogate.id)
                -> common[surrogate.id]!!
            else
                -> LocationGroup(
                    surrogate.url,
                    surrogate.locationLayer,
                    surrogate.id,
                    surrogate.useGeoFeatureRequest,
                    surrogate.alternativeProvider
                )
        }
    }

    override fun serialize(encoder: Encoder, value: LocationGroup) {
        encoder.encodeSerializableValue(
            LocationGroupSurrogate.serializer(),
            LocationGroupSurrogate(
                value.url,
                value.locationLayer,
                value.id,
                value.useGeoFeatureRequest,
                value.alternativeProvider
            )
        )
    }

}
