/*
 * Wraps another serializer for JSON so that a coordinate may arrive either as an object or as a
 * bare array. Decoding reads the raw JSON element, turns an array into an object with longitude
 * and latitude fields, then lets tSerializer decode that object. Encoding passes the value
 * straight to tSerializer, so output is always in the object form, never as an array.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject

public abstract class CoordinateArraySerializer<T : Any>(public val tSerializer: KSerializer<T>) :
    KSerializer<T> {
    final override fun deserialize(decoder: Decoder): T {
        // Only JSON is supported; any other decoder fails this cast with a ClassCastException.
        decoder as JsonDecoder
        val element = decoder.decodeJsonElement()
        return decoder.json.decodeFromJsonElement(tSerializer, element.adaptToServerFormat)
    }

    override val descriptor: SerialDescriptor
        get() = tSerializer.descriptor

    final override fun serialize(
        encoder: Encoder,
        value: T
    ) {
        encoder as JsonEncoder
        // This local value shadows the parameter and holds the JSON tree tSerializer produced.
        val value = encoder.json.encodeToJsonElement(tSerializer, value)
        encoder.encodeJsonElement(value)
    }

    // A [longitude, latitude] array becomes an object with named coordinate fields
    private val JsonElement.adaptToServerFormat: JsonElement
        get() = when {
            this is JsonArray -> {
                // For example, [13.4, 52.5, 34.0] becomes {"longitude": 13.4, "latitude": 52.5}
                // and the third entry is dropped, while [13.4] throws IllegalArgumentException.
                require(size >= 2) { "Array size must be at least 2 to unwrap it" }
                JsonObject(
                    mapOf(
                        "longitude" to this[0],
                        "latitude" to this[1],
                    )
                )
            }

            else -> this
        }
}
