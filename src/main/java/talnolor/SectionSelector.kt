/*
 * Serializable selector of a section by index or id, defaulting to -1 and null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.SectionSelector")
data class SectionSelector(
    val secIndex: Int = -1,
    val secId: String? = null
)
