/*
 * A kotlinx.serialization order item response carrying an optional offer and optional booking
 * information, both defaulting to null so either may be absent.
 */
package talnolor

import talnolor.OfferDto as Offer
import talnolor.OfferRequestProperties as OfferRequest
import talnolor.OfferProperties as OfferResponse
import talnolor.OrderItemResponseDto as OrderItemResponseBase
import talnolor.BookingInformationDto as BookingInformation
import talnolor.BookingPropertiesBase as BookingInfoDetails

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When the base type is encoded polymorphically, this serial name is written as the type
 * discriminator for this subclass.
 */
@Serializable
@SerialName("de.talnolor.spf.service.DefaultOrderItemResponseDto")
public data class OrderItemResponse(
    override val offer: Offer<OfferRequest, OfferResponse>? = null,
    override val bookingInformation: BookingInformation<BookingInfoDetails>? = null,
) : OrderItemResponseBase() {

    /**
     * The text uses the serial-name class name, not OrderItemResponse.
     */
    override fun toString(): String = "DefaultOrderItemResponseDto(offer=$offer, " +
            "bookingInformation=$bookingInformation)"

}
