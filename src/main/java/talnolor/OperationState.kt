package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Processing state of an operation posted for a usage.
 */
@Serializable
@SerialName("de.talnolor.spf.service.OperationState")
enum class OperationState {
    PENDING,
    ACCEPTED,
    FAILED;
}
