/*
 * Serializable holder for an optional tariff type and content string, both defaulting to null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.ContentObject")
data class ContentObject(val type: TariffType? = null, val content: String? = null)
