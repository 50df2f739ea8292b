package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An operation that any provider understands (e.g. "CANCEL", "REOPEN", "END_USAGE"), with optional
 * parameters.
 */
@Serializable
@SerialName("de.talnolor.spf.service.GenericOperationDto")
data class GenericOperationDto(
    private val operation: String,
    val parameters: OperationParameters? = null
) : OperationRequest() {
    override fun getOperation(): String = operation
}
