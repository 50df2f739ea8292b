package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The entitlement list the sales platform returns for a device or a signed-in customer.
 */
@Serializable
@SerialName("de.talnolor.ticketing.MobileEntitlementMetaDataCollection")
data class MobileEntitlementMetaDataCollection(
    val entitlements: List<MobileEntitlementMetaData> = emptyList()
)
