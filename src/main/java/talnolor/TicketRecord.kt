package talnolor

/**
 * A loaded sales platform order as the booking details screens hold it.
 */
class TicketRecord(val order: OrderResponseDto) {
    fun getOrderId(): String? = order.orderId
}
