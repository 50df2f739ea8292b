package talnolor

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes a collection as a JSON array, and an empty collection not at all (the HCI server takes a missing list
 * for an empty one).
 */
class CollectionAdapter : JsonSerializer<Collection<*>> {
    override fun serialize(src: Collection<*>?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        if (src.isNullOrEmpty()) return null
        val array = JsonArray()
        for (item in src) {
            array.add(context.serialize(item))
        }
        return array
    }
}
