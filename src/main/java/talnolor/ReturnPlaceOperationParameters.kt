/*
 * Operation parameters with an optional place id, serialized under a fixed SerialName.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.ReturnPlaceOperationParameters")
data class ReturnPlaceOperationParameters(
    val returnToPlaceId: String? = null,
) : OperationParameters()
