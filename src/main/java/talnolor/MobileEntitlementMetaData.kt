/*
 * Serializable record of one mobile entitlement's metadata, where only id is required and every
 * other field defaults to null when absent.
 */
package talnolor

import de.talnolor.ticketing.EntitlementStatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes the serialized type name independently of this class's package.
 */
@Serializable
@SerialName("de.talnolor.ticketing.MobileEntitlementMetaData")
data class MobileEntitlementMetaData(
    val bookingId: String? = null,
    val description: String? = null,
    val id: String,
    val name: String? = null,
    val price: String? = null,
    val provider: MobileEntitlementProvider? = null,
    val status: EntitlementStatus? = null,
    val timeBought: String? = null,
    val timeValidEnd: String? = null,
    val timeValidStart: String? = null,
    val type: String? = null,
    val url: String? = null
)
