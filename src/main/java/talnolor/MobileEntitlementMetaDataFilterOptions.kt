/*
 * Serializable filter options with an optional language that defaults to null, stored under a
 * fixed serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.ticketing.MobileEntitlementMetaDataFilterOptions")
data class MobileEntitlementMetaDataFilterOptions(
    val lang: String? = null
) {
    companion object {}
}
