package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Parameters of an operation posted for a usage; sealed, so the subclass is written with its own
 * fields and its serial name as type.
 */
@Serializable
@SerialName("de.talnolor.spf.service.OperationParameters")
sealed class OperationParameters
