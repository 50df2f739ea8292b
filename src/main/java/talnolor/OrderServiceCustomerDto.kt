package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Customer data of the order service.
 *
 * @param uuid The customer ID.
 * @param email The customer's e-mail address.
 * @param languagePreferences The customer's language preferences.
 * @param customerNumber The customer number.
 * @param firstName The customer first name.
 * @param lastName The customer last name.
 * @param title The customer's title.
 * @param gender The customer's gender.
 * @param dateOfBirth The customer's date of birth.
 * @param deliveryAddress The delivery address.
 * @param billingAddress The billing address.
 * @param salutation The customer's salutation.
 * @param company Company information.
 * @param phone Phone information.
 * @param fax Fax information.
 * @param unregistered Whether the customer is unregistered.
 */
@Serializable
@SerialName("de.talnolor.spf.service.OrderServiceCustomerDto")
data class OrderServiceCustomerDto(
    val uuid: String,
    val email: String,
    val languagePreferences: List<JsonObject>? = null,
    val customerNumber: String,
    val firstName: String,
    val lastName: String,
    val title: String? = null,
    val gender: String? = null,
    val dateOfBirth: String? = null,
    val deliveryAddress: JsonObject? = null,
    val billingAddress: JsonObject? = null,
    val salutation: String? = null,
    val company: String? = null,
    val phone: String? = null,
    val fax: String? = null,
    val unregistered: Boolean? = null
) {
    /**
     * The empty companion object gives a place to attach extension functions, such as serializer
     * lookups.
     */
    companion object
}
