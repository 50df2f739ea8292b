/*
 * Chooses the concrete layer class for a JSON object before decoding it.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

object BaseHaitiLayerSerializer : JsonContentPolymorphicSerializer<BaseHaitiLayer>(BaseHaitiLayer::class) {
    val common = mutableMapOf<String, BaseHaitiLayer>()
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<BaseHaitiLayer> = when {
        // An object with an "enabled" key of any value decodes as NetworkHaitiLayer. Every other
        // object decodes as HaitiLayer. A non-object element throws from jsonObject.
        element.jsonObject.containsKey("enabled") -> NetworkHaitiLayer.serializer()
        else -> HaitiLayer.serializer()
    }
}
