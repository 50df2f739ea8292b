/*
 * Serializable tariff location that wraps one entry under JSON key "loc" plus an integer "type";
 * equals and hashCode use both fields.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.TariffLocationDataModel")
class TariffLocationDataModel(
    @SerialName("loc") val location: TariffDataEntry
) : TariffLocation {
    /**
     * Declared in the body with a default, so kotlinx.serialization treats it as optional and, by
     * default, omits it when it is 0.
     */
    @SerialName("type") val type: Int = 0

    override fun toString(): String {
        return "TariffLocationDataModel(loc=$location, type=$type)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TariffLocationDataModel) return false
        if (location != other.location) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        var result = location.hashCode()
        // Example: a location hashing to 5 with type 2 gives 31*5+2 = 157.
        result = 31 * result + type
        return result
    }
}
