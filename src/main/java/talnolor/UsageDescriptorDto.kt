/*
 * Serialized descriptor of a usage: optional provider-specific properties of type T and the
 * current price.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.UsageDescriptorDto")
data class UsageDescriptorDto<T : BookingStateResponseProperties>(
    val properties: T? = null,
    val currentPrice: UsagePriceDto? = null,
)
