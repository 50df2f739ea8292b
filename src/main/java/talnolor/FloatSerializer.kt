/*
 * Serializes Float values by passing them straight to the encoder's and decoder's float
 * primitives, and reuses the built-in Float descriptor so formats see an ordinary primitive float.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object FloatSerializer : KSerializer<Float> {
    // primitive descriptor named "kotlin.Float" of kind FLOAT
    override val descriptor: SerialDescriptor = Float.serializer().descriptor
    override fun serialize(encoder: Encoder, value: Float) = encoder.encodeFloat(value)
    override fun deserialize(decoder: Decoder): Float = decoder.decodeFloat()
}
