package talnolor

import kotlinx.serialization.Serializable

/**
 * A usage (a running or past booking) of the sales platform. Each provider has its own subclass;
 * [ProviderSerializerSelector] picks it by the "provider" field.
 */
@Serializable(with = ProviderSerializerSelector::class)
abstract class Usage {
    abstract val createdAt: String?
    abstract val orderId: String?
    abstract val bookingId: String?
    abstract val customerUid: String?
    abstract val provider: String?
    abstract val state: UsageState?
    abstract val descriptor: UsageDescriptorDto<out BookingStateResponseProperties>?

    /**
     * The booking state shown for this usage; an ended usage whose price is known shows
     * [BookingState.PRICE_AVAILABLE].
     */
    fun status(): BookingState = when (state) {
        UsageState.BOOKED -> BookingState.COMMITTED
        UsageState.IN_USE, UsageState.PAUSED -> BookingState.USED
        UsageState.FINISHED -> if (descriptor?.currentPrice != null) BookingState.PRICE_AVAILABLE else BookingState.ENDED
        UsageState.CANCELLED -> BookingState.CANCELED
        null -> BookingState.UNKNOWN
    }
}
