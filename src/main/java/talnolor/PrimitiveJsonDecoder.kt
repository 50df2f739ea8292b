package talnolor

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.internal.JsonTreeDecoder

/**
 * Decoder for JSON data which contains only a primitive type.
 * Delegates the data access to the primitive type.
 */
class PrimitiveJsonDecoder(
    json: JsonFormat, value: JsonPrimitive
) : JsonTreeDecoder(json, value) {

    /**
     * The single "primitive" tag is pushed at construction so currentElement is asked for that
     * tag.
     */
    val primitive: JsonPrimitive = value.also {
        tagStack.add("primitive")
    }

    override fun currentElement(tag: String): JsonElement {
        // Identity comparison works only with the same interned literal pushed above.
        require(tag === "primitive") {
            "This input can only handle primitives with 'primitive' tag"
        }
        return primitive
    }

    override fun currentObject(): JsonElement = primitive

    /**
     * Always index 0: the primitive is treated as the only element.
     */
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int = 0
}
