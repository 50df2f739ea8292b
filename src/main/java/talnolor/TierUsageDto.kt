/*
 * Holds one usage record for the tier provider as serializable data; every field except provider
 * defaults to null.
 */
package talnolor

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.TierUsageDto")
data class TierUsageDto(
    override val createdAt: String? = null,
    val modifiedAt: String? = null,
    override val orderId: String? = null,
    override val bookingId: String? = null,

    override val customerUid: String? = null,
    @Required
    override val provider: String? = "tier",
    val operations: List<UsageOperationDto>? = null,
    val stateTimestamp: String? = null,
    override val state: UsageState? = null,
    override val descriptor: UsageDescriptorDto<TierBookingStateProperties>? = null
) : Usage()
