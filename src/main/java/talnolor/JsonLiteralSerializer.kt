/*
 * Converts JSON literal values to and from serial form, and works only with JSON decoders and
 * encoders.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.booleanOrNull

/**
 * Decoding reads a whole JSON element and keeps it only if it is a literal. Encoding writes quoted
 * content as a string. Unquoted content is written as the first type it parses as: Long, then
 * ULong, then Double, then Boolean, and otherwise as a string.
 */
internal object JsonLiteralSerializer : KSerializer<JsonLiteralValue> {

    override val descriptor: SerialDescriptor = ExternalContentMapper.createSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): JsonLiteralValue {
        val input = SearchFactory.asJsonDecoder(decoder)

        val element = input.decodeJsonElement()
        // A JSON object or array here raises a decoding exception that names the element's class
        // and its text.
        if (element !is JsonLiteralValue) {
            throw CollectionUtils2.jsonDecodingException(-1, "Unexpected JSON element, expected JsonLiteral, had " + element::class, element.toString())
        }
        return element
    }

    override fun serialize(encoder: Encoder, value: JsonLiteralValue) {
        SearchFactory.asJsonEncoder(encoder)

        if (value.isString) {
            encoder.encodeString(value.content)
        } else {
            // The order decides the type. For example, "42" is written as a Long, and "1.5" fails
            // both integer parses and is written as a Double.
            value.content.toLongOrNull().let {
                if (it != null) {
                    encoder.encodeLong(it)
                    return
                }
            }

            // Catches integers above Long.MAX_VALUE, such as "18446744073709551615". The same 64
            // bits are passed as a Long through ULong's inline descriptor.
            value.content.toULongOrNull().let {
                if (it != null) {
                    encoder.encodeInline(ULong.serializer().descriptor).encodeLong(it.toLong())
                    return
                }
            }

            value.content.toDoubleOrNull().let {
                if (it != null) {
                    encoder.encodeDouble(it)
                    return
                }
            }

            // This runs only after all numeric parses fail, so unquoted "true" or "false" becomes
            // a Boolean.
            value.booleanOrNull?.let {
                encoder.encodeBoolean(it)
                return
            }

            // Unquoted content that is neither numeric nor boolean is still written as a string.
            encoder.encodeString(value.content)
        }
    }
}
