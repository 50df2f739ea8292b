package talnolor

import kotlinx.serialization.Serializable

/**
 * One item of a sales platform order; each provider has its own subclass, picked by
 * [OrderItemSerializerSelector].
 */
@Serializable(with = OrderItemSerializerSelector::class)
abstract class OrderItemResponseDto {
    abstract val offer: OfferDto<*, *>?
    abstract val bookingInformation: BookingInformationDto<*>?
}
