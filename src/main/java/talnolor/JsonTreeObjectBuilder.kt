package talnolor

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Builds a [JsonObject] from the elements passed to [putElement] in turns: first a key, which has
 * to be a primitive, then the value stored under that key.
 */
class JsonTreeObjectBuilder(
    json: Json,
    nodeConsumer: Function1<JsonElement, Unit>
) : JsonTreeBuilder(json, nodeConsumer) {

    /**
     * Holds the key read by the previous call until its value arrives; reading it before any key
     * throws.
     */
    lateinit var tag: String
    var expectingTag = true

    override fun currentElement(): JsonElement = JsonObject(content)

    /**
     * The key argument is ignored: calls alternate, first a key element, then its value. With key
     * "a" then value 1, content becomes {"a": 1}.
     */
    override fun putElement(key: String, element: JsonElement) {
        if (expectingTag) {
            when (element) {
                is JsonPrimitive -> tag = element.content
                is JsonObject -> throw CollectionUtils2.invalidKeyException(JsonObjectSerializer.descriptor)
                is JsonArray -> throw CollectionUtils2.invalidKeyException(JsonArraySerializer.descriptor)
            }
            // Only reached for a primitive key; object and array keys throw before the state
            // changes.
            expectingTag = false
        } else {
            // A repeated key overwrites the earlier value.
            content[tag] = element
            expectingTag = true
        }
    }
}
