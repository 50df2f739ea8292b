package talnolor

import kotlinx.serialization.SerialName
import talnolor.Coordinates as TierParameters
import kotlinx.serialization.Serializable

/**
 * DTO for a tier operation with its optional parameters.
 */
@Serializable
@SerialName("de.talnolor.spf.service.TierOperationDto")
data class TierOperationDto(
    private val operation: String,
    private val parameters: TierParameters? = null
) : OperationRequest() {
    /**
     * The serialized operation string is returned as the operation name, so each instance names
     * its own operation.
     */
    override fun getOperation() = operation
}
