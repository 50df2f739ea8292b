package talnolor

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Repräsentiert eine NextBike-Nutzung
 */
@Serializable
@SerialName("de.talnolor.spf.service.NextBikeUsageDto")
data class NextBikeUsageDto(
    override val createdAt: String? = null,
    val modifiedAt: String? = null,
    override val orderId: String? = null,
    override val bookingId: String? = null,
    override val customerUid: String? = null,
    @Required
    override val provider: String? = "nextbike",
    val operations: List<UsageOperationDto>? = null,
    val stateTimestamp: String? = null,
    override val state: UsageState? = null,
    override val descriptor: UsageDescriptorDto<NextbikeBookingStateProperties>? = null,
) : Usage()
