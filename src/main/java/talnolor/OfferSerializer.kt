/*
 * Picks the order item deserializer from the provider string inside the JSON object's offer field.
 */
package talnolor

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object OfferSerializer : AbstractSerializer<BaseOrderItemResponseDto>(
    BaseOrderItemResponseDto::class
) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<BaseOrderItemResponseDto> {
        val offer = element.jsonObject.get("offer")
        val offerProvider = offer?.jsonObject?.get("provider")
        // A missing offer or provider yields null and falls to the generic response; a provider
        // that is not a JSON primitive throws.
        val provider = offerProvider?.jsonPrimitive?.content
        // For example, provider "tier" selects the Tier DTO serializer.
        return when (provider) {
            "nextbike" -> NextBikeOrderItemResponseDto.serializer()
            "stadtmobil_emobil" -> EmobilOrderItemResponseDto.serializer()
            "tier" -> TierOrderItemResponseDto.serializer()
            "taxi_deutschland" -> TaxiOrderItemResponseDto.serializer()
            else -> OrderItemResponse.serializer()
        }
    }
}
