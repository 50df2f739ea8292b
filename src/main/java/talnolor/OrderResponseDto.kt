package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An order of the sales platform with its booked items.
 */
@Serializable
@SerialName("de.talnolor.spf.service.OrderResponseDto")
data class OrderResponseDto(
    val orderId: String? = null,
    val items: List<OrderItemResponseDto> = emptyList(),
)
