/*
 * Serializable order item that narrows the base item's offer and booking fields to concrete types,
 * both defaulting to null.
 */
package talnolor

import talnolor.OfferDto as OfferPayload
import talnolor.OrderItemResponseDto as EmobilOrderItem
import kotlinx.serialization.Serializable

@Serializable
data class EmobilOrderItemResponseDto(
    override val offer: OfferPayload<OfferRequestProperties, OfferDetail>? = null,
    override val bookingInformation: BookingInformationDto<CasixBookingProperties>? = null,
) : EmobilOrderItem()
