/*
 * Picks the Usage deserializer from a JSON object's provider field, so that each known provider
 * decodes into its own DTO type.
 */
package talnolor

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonContentPolymorphicSerializer as AbstractSerializer
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object ProviderSerializerSelector : AbstractSerializer<Usage>(Usage::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Usage> {
        // An unknown provider or a missing provider field falls back to UsageDto; an element that
        // is not a JSON object makes jsonObject throw.
        return when(element.jsonObject["provider"]?.jsonPrimitive?.content) {
            "taxi_deutschland" -> TaxiUsageDto.serializer()
            "tier" -> TierUsageDto.serializer()
            "stadtmobil_emobil" -> EmobilUsageDto.serializer()
            "nextbike" -> NextBikeUsageDto.serializer()

            else -> UsageDto.serializer()
        }
    }
}
