/*
 * Encodes and decodes a String as a plain string primitive, sharing the built-in String
 * serializer's descriptor.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object StringSerializer : KSerializer<String> {
    // Primitive descriptor named "kotlin.String" of kind STRING
    override val descriptor: SerialDescriptor = String.serializer().descriptor

    /**
     * The decoded value is returned unchanged, with no trimming or conversion.
     */
    override fun deserialize(decoder: Decoder) = decoder.decodeString()

    override fun serialize(encoder: Encoder, value: String) = encoder.encodeString(value)
}
