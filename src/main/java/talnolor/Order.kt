/*
 * Wraps an order response. The order id is read once, but ticketId and vehicleCode re-read the
 * first item on every access.
 */
package talnolor

import talnolor.OrderResponseDto as OrderResponse

data class Order(val orderResponseDto: OrderResponse) {
    val orderId = orderResponseDto.orderId

    val ticketId: String?
        get() = orderResponseDto.items.firstOrNull()?.bookingInformation?.bookingId

    val vehicleCode: String?
        get() = (orderResponseDto.items.firstOrNull()?.offer?.properties as? OfferDetail)?.vehicleCode
}
