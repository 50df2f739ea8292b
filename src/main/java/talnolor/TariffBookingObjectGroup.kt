/*
 * Serializable tree of tariff booking objects: each group holds nested groups, its items and
 * description lines. The lists default to empty, so absent fields decode as empty lists, and
 * SerialName fixes the type name used in serialized output.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.TariffBookingObjectGroup")
data class TariffBookingObjectGroup(
    val bookingObjectGroups: MutableList<TariffBookingObjectGroup> = mutableListOf(),
    val bookingObjectList: MutableList<TariffItem> = mutableListOf(),
    val description: MutableList<String> = mutableListOf(),
    val alt: Boolean = false,
    val path: String? = null
)
