/*
 * Serializable operation parameters with an optional latitude and longitude, both null by default.
 */
package talnolor

import kotlinx.serialization.SerialName
import talnolor.OperationParameters as BaseParameters
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.MSPOperationParameters")
data class MSPOperationParameters(
    val lat: Double? = null,
    val lng: Double? = null,
) : BaseParameters()
