package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How the customer reaches the provider of a booking; every way is optional.
 */
@Serializable
@SerialName("de.talnolor.spf.service.ProviderContact")
data class ProviderContact(
    val phone: String? = null,
    val email: String? = null,
    val website: String? = null
)
