/*
 * Serializes a Char for kotlinx.serialization as a primitive CHAR value named "kotlin.Char",
 * reading it with decodeChar and writing it with encodeChar, with no conversion in between.
 */
package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.descriptors.PrimitiveKind
object CharSerializer: KSerializer<Char> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Char", PrimitiveKind.CHAR)

    override fun deserialize(decoder: Decoder): Char = decoder.decodeChar()

    override fun serialize(encoder: Encoder, value: Char) =
        encoder.encodeChar(value)
}
