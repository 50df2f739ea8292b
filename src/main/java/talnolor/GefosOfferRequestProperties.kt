/*
 * Holds the details of a taxi offer request: start and destination address parts, start time,
 * coordinates, a free message and requested vehicle features. Each property is optional and
 * defaults to null. kotlinx.serialization writes it under the given serial name as a subtype of
 * OfferRequestProperties.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.GefosOfferRequestProperties")
data class GefosOfferRequestProperties(
        val centerName: String? = null,
        val startTime: String? = null,
        val street: String? = null,
        val city: String? = null,
        val destStreet: String? = null,
        val destCity: String? = null,
        val message: String? = null,
        val features: List<Feature>? = null,
        val start: GeoCoordinates? = null,
        val end: GeoCoordinates? = null,
) : OfferRequestProperties() {

    /**
     * The taxi features an offer can ask for (large-capacity and low-emission vehicle).
     */
    @Serializable
    enum class Feature {
        GROSSRAUM,
        UMWELT
    }

    /**
     * Prints all ten properties in declaration order, with null ones shown as "null".
     */
    override fun toString(): String {
        return "GefosOfferRequestProperties(centerName=$centerName, startTime=$startTime, street=$street, city=$city, destStreet=$destStreet, destCity=$destCity, message=$message, features=$features, start=$start, end=$end)"
    }
}
