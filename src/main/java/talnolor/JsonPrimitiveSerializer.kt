/*
 * Serializes JSON primitives, null included, by handing them to the JSON library's null and
 * literal serializers. It reads them back by decoding a whole JSON element and accepting it only
 * if it is a primitive. Both directions work only with JSON encoders and decoders, and the
 * descriptor presents the type as a string primitive.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonLiteral
import kotlinx.serialization.json.JsonLiteralSerializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonNullSerializer
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.asJsonDecoder
import kotlinx.serialization.json.asJsonEncoder
import kotlinx.serialization.json.internal.JsonDecodingException

internal object JsonPrimitiveSerializer: KSerializer<JsonPrimitive> {
    override val descriptor: SerialDescriptor =
        buildSerialDescriptor("kotlinx.serialization.json.JsonPrimitive", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: JsonPrimitive) {
        encoder.asJsonEncoder()
        // JsonNull goes to the null serializer; every other primitive is cast to JsonLiteral.
        if (value is JsonNull) encoder.encodeSerializableValue(JsonNullSerializer, JsonNull)
        else encoder.encodeSerializableValue(JsonLiteralSerializer, value as JsonLiteral)
    }

    override fun deserialize(decoder: Decoder): JsonPrimitive {
        val element = decoder.asJsonDecoder().decodeJsonElement()
        // An object or array such as [1] is rejected here with offset -1.
        if (element !is JsonPrimitive) throw JsonDecodingException(-1, "Unexpected JSON element, expected JsonPrimitive, had ${element::class}", element.toString())
        return element
    }
}
