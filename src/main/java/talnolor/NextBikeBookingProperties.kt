/*
 * Serializable booking properties that hold only an optional provider contact; equality, hashing
 * and the string form all depend on that contact alone.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.NextBikeBookingProperties")
class NextBikeBookingProperties(
    override val contact: ProviderContact? = null
) : BookingPropertiesBase(), ContactHolder {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Any other type is unequal, so two instances are equal exactly when their contacts are
        // equal, including when both are null.
        if (other !is NextBikeBookingProperties) {
            return false
        }
        if (this.contact != other.contact) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null contact hashes to 0, so instances without a contact share one hash.
        return contact?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "NextBikeBookingProperties(contact=$contact)"
    }
}
