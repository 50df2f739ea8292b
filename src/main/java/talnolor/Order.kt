package talnolor

data class Order(val orderResponseDto: OrderResponse) {
    val orderId = orderResponseDto.orderId

    /**
     * Only the first item is consulted; later items are ignored.
     */
    val ticketId: String?
        get() = CollectionUtils.first(orderResponseDto.items)?.bookingInformation?.bookingId

    val vehicleCode: String?
        get() = CollectionUtils.first(orderResponseDto.items)?.offer?.vehicleCode
}
