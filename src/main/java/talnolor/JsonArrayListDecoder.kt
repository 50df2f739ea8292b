/*
 * Decodes a JsonArray by position: each element's name is its index as a decimal string, and
 * currentElement parses that tag back to an Int to read the entry.
 */
package talnolor

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.internal.AbstractJsonTreeDecoder

class JsonArrayListDecoder(json: JsonFormat, value: JsonArray) : AbstractJsonTreeDecoder(json, value) {
    private val array: JsonArray = value
    private val size: Int = value.size
    private var index = -1

    override fun currentElement(tag: String): JsonElement {
        return array[tag.toInt()]
    }

    override fun elementName(descriptor: SerialDescriptor, index: Int): String {
        return index.toString()
    }

    override val value: JsonElement
        get() = array

    /**
     * Steps index up from -1: size 3 yields 0, 1, 2, then -1, and an empty array yields -1 at
     * once.
     */
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        if (index < size - 1) {
            index++
            return index
        }

        return -1
    }
}
