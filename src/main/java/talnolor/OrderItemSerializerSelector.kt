package talnolor

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Picks the order item class by the provider of its offer, like [ProviderSerializerSelector] does
 * for usages.
 */
object OrderItemSerializerSelector : JsonContentPolymorphicSerializer<OrderItemResponseDto>(OrderItemResponseDto::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<OrderItemResponseDto> {
        // A missing offer or provider, or an unlisted provider, falls back to the default item.
        return when ((element.jsonObject["offer"] as? JsonObject)?.get("provider")?.jsonPrimitive?.content) {
            "taxi_deutschland" -> TaxiOrderItemResponseDto.serializer()
            "tier" -> TierOrderItemResponseDto.serializer()
            "stadtmobil_emobil" -> EmobilOrderItemResponseDto.serializer()
            else -> OrderItemResponse.serializer()
        }
    }
}
