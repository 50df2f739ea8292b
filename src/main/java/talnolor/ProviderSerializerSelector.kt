package talnolor

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonElement

object ProviderSerializerSelector : AbstractSerializer<Usage>(Usage::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Usage> {
        // A missing "provider" field or an unlisted provider falls back to plain UsageDto.
        return when(element.asJsonObject()["provider"]?.asJsonPrimitive()?.content) {
            "taxi_deutschland" -> TaxiUsageDto.serializer()
            "tier" -> TierUsageDto.serializer()
            "stadtmobil_emobil" -> EmobilUsageDto.serializer()
            "nextbike" -> NextBikeUsageDto.serializer()

            else -> UsageDto.serializer()
        }
    }
}
