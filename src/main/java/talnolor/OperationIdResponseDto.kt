package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answer to a posted usage operation: the id under which its state can be polled.
 */
@Serializable
@SerialName("de.talnolor.spf.service.OperationIdResponseDto")
data class OperationIdResponseDto(
    val operationUid: String? = null
)
