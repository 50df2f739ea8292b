/*
 * Serializes Kotlin Short values by passing them straight to the encoder's encodeShort and reading
 * them back with decodeShort, under a primitive SHORT descriptor named kotlin.Short.
 */
package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
object ShortSerializer : KSerializer<Short> {
    override fun deserialize(decoder: Decoder): Short {
        return decoder.decodeShort()
    }

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Short", PrimitiveKind.SHORT)

    override fun serialize(encoder: Encoder, value: Short) {
        encoder.encodeShort(value)
    }
}
