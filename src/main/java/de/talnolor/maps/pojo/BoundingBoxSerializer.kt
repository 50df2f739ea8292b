/*
 * Encodes and decodes BoundingBox through BoundingBoxSurrogate, whose descriptor it reuses. On
 * decode, an id-only surrogate can resolve to a shared instance stored in common under that id.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BoundingBoxSerializer : KSerializer<BoundingBox> {
    val common = mutableMapOf<String, BoundingBox>()
    override val descriptor: SerialDescriptor = BoundingBoxSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): BoundingBox {
        val surrogate = decoder.decodeSerializableValue(BoundingBoxSurrogate.serializer())
        // Both conditions must hold. An id-only entry with no match in common falls through and
        // builds a box from the surrogate's field values.
        return if (surrogate.hasOnlyID() && common.containsKey(surrogate.id)) {
            common[surrogate.id]!!
        } else {
            BoundingBox(
                surrogate.minLatitude,
                surrogate.maxLatitude,
                surrogate.minLongitude,
                surrogate.maxLongitude,
                surrogate.id
            )
        }
    }

    /**
     * Writes every field, including the id, so a box that came from common is encoded in full
     * rather than as its id.
     */
    override fun serialize(encoder: Encoder, value: BoundingBox) {
        encoder.encodeSerializableValue(BoundingBoxSurrogate.serializer(), BoundingBoxSurrogate(
            value.minLatitude,
            value.maxLatitude,
            value.minLongitude,
            value.maxLongitude,
            value.id
        ))
    }
}
