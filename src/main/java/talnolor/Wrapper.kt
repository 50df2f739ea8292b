package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.UsageDescriptorDto")
data class Wrapper<T : BookingStateResponseProperties>(
    val properties: T? = null,
    val currentPrice: UsagePriceDto? = null,
) {
    /**
     * Reports the short serial name, UsageDescriptorDto, instead of the Kotlin class name.
     */
    override fun toString(): String =
        "UsageDescriptorDto(properties=$properties, currentPrice=$currentPrice)"
}
