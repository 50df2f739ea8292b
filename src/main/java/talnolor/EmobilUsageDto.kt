/*
 * Declares a serializable usage record that extends Usage and has only nullable fields. The
 * provider is marked required, so decoded input must contain it even though it defaults to the
 * stadtmobil id.
 */
package talnolor

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Default provider id.
 */
private const val DEFAULT_PROVIDER = "stadtmobil_emobil"

/**
 * The fixed serial name is the type name written and matched for this class, so renaming the
 * Kotlin class does not change it.
 */
@Serializable
@SerialName("de.talnolor.spf.service.EmobilUsageDto")
data class EmobilUsageDto(
    override val createdAt: String? = null,
    val modifiedAt: String? = null,
    override val orderId: String? = null,
    override val bookingId: String? = null,
    override val customerUid: String? = null,
    @Required override val provider: String? = DEFAULT_PROVIDER,
    val operations: List<UsageOperationDto>? = null,
    val stateTimestamp: String? = null,
    override val state: UsageState? = null,
    override val descriptor: UsageDescriptorDto<CasixBookingStateProperties>? = null,
): Usage()
