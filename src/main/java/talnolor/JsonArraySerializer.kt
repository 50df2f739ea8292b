/*
 * Serializes JsonArray values by reusing the list serializer for JsonElement. Deserializing reads
 * a list of elements and wraps it in a JsonArray, and serializing writes the array as that same
 * list. The nested descriptor forwards every structural query to the list descriptor and replaces
 * only the serial name, so the array has its own name but the shape of a list.
 */
package talnolor

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.ExperimentalSerializationApi

public object JsonArraySerializer : KSerializer<JsonArray> {
    override val descriptor: SerialDescriptor = Descriptor

    override fun deserialize(decoder: Decoder): JsonArray {
        // SearchFactory.asJsonDecoder is called on the decoder first; the element list is then
        // read from that same decoder.
        SearchFactory.asJsonDecoder(decoder)
        return JsonArray(BuiltinSerializers.ListSerializer(JsonElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonArray) {
        // Same order as deserialize: asJsonEncoder is called first, then the list serializer
        // writes the array's elements.
        SearchFactory.asJsonEncoder(encoder)
        BuiltinSerializers.ListSerializer(JsonElementSerializer).serialize(encoder, value)
    }

    internal object Descriptor : SerialDescriptor {
        /**
         * Every member below except serialName forwards to this descriptor, so kind, element count
         * and element lookups all match a list of JsonElement.
         */
        private val delegate = BuiltinSerializers.ListSerializer(JsonElementSerializer).descriptor

        @ExperimentalSerializationApi
        override val serialName: String = "kotlinx.serialization.json.JsonArray"

        @ExperimentalSerializationApi
        override val isNullable: Boolean get() = delegate.isNullable

        @ExperimentalSerializationApi
        override val kind: SerialKind get() = delegate.kind

        @ExperimentalSerializationApi
        override val elementsCount: Int get() = delegate.elementsCount

        @ExperimentalSerializationApi
        override fun getElementName(index: Int): String = delegate.getElementName(index)

        @ExperimentalSerializationApi
        override fun getElementIndex(name: String): Int = delegate.getElementIndex(name)

        @ExperimentalSerializationApi
        override fun getElementAnnotations(index: Int): List<Annotation> =
            delegate.getElementAnnotations(index)

        @ExperimentalSerializationApi
        override fun getElementDescriptor(index: Int): SerialDescriptor =
            delegate.getElementDescriptor(index)

        @ExperimentalSerializationApi
        override fun isElementOptional(index: Int): Boolean = delegate.isElementOptional(index)

        @ExperimentalSerializationApi
        override val annotations: List<Annotation> get() = delegate.annotations

        @ExperimentalSerializationApi
        override val isInline: Boolean get() = delegate.isInline
    }
}
