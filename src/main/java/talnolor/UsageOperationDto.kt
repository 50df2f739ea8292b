/*
 * Serializable record of a usage operation: timestamps as strings, failure reason, identifiers,
 * state, operation and a free-form JSON payload. Every field defaults to null, so JSON that lacks
 * a key still decodes.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("de.talnolor.spf.service.UsageOperationDto")
data class UsageOperationDto(
    val createdAt: String? = null,
    val modifiedAt: String? = null,
    val acceptedAt: String? = null,
    val failedAt: String? = null,
    val failReason: String? = null,
    val operationUid: String? = null,
    val source: String? = null,
    val operationState: OperationState? = null,
    val operation: String? = null,
    val payload: JsonObject? = null
) {
    companion object {

    }
}
