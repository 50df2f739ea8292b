/*
 * Serializes a JsonObject as a map from string keys to JSON elements, handing both directions to
 * the library's MapSerializer. The asJsonDecoder and asJsonEncoder calls come before any data is
 * read or written. The nested descriptor reports a map kind under the JsonObject serial name and
 * forwards most element queries to the map serializer's own descriptor.
 */
package talnolor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object JsonObjectSerializer : KSerializer<JsonObject> {
    override val descriptor: SerialDescriptor = JsonObjectDescriptor

    override fun deserialize(decoder: Decoder): JsonObject {
        decoder.asJsonDecoder()
        // The decoded map is wrapped in a new JsonObject, and a new MapSerializer is built on each
        // call.
        return JsonObject(MapSerializer(String.serializer(), JsonElement.serializer()).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonObject) {
        encoder.asJsonEncoder()
        MapSerializer(String.serializer(), JsonElement.serializer()).serialize(encoder, value)
    }

    object JsonObjectDescriptor : SerialDescriptor {
        /**
         * Element counts, name lookups, annotations and element descriptors all come from this, so
         * they match what MapSerializer reads and writes.
         */
        val mapDescriptor: SerialDescriptor = MapSerializer(String.serializer(), JsonElement.serializer()).descriptor

        @ExperimentalSerializationApi
        override val serialName: String = "kotlinx.serialization.json.JsonObject"

        @ExperimentalSerializationApi
        override val kind: SerialKind
            get() = StructureKind.MAP

        override val elementsCount: Int
            get() = mapDescriptor.elementsCount

        @ExperimentalSerializationApi
        override fun getElementName(index: Int): String = index.toString()

        @ExperimentalSerializationApi
        override val annotations: List<Annotation>
            get() = emptyList()

        override fun getElementIndex(name: String): Int = mapDescriptor.getElementIndex(name)

        override fun getElementAnnotations(index: Int): List<Annotation> =
            mapDescriptor.getElementAnnotations(index)

        override fun getElementDescriptor(index: Int) = mapDescriptor.getElementDescriptor(index)

        override fun isElementOptional(index: Int): Boolean =
            mapDescriptor.isElementOptional(index)

        /**
         * The descriptor is neither nullable nor inline, so a null JsonObject needs a nullable
         * wrapper around this serializer.
         */
        override val isNullable: Boolean
            get() = false

        override val isInline: Boolean
            get() = false
    }
}
