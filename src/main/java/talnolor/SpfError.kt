/*
 * Serializable error record for the spf service with four nullable fields; toString, equals and
 * hashCode all cover all four, so two errors are equal only when every field matches.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * kotlinx.serialization writes this serial name, not the class name, as the type discriminator in
 * polymorphic JSON.
 */
@Serializable
@SerialName("de.talnolor.spf.service.Error")
class SpfError {
    val errorUid: String? = null
    val errorCode: String? = null
    val ref: String? = null
    /**
     * Free-form JSON payload; equals compares it by content.
     */
    val data: JsonObject? = null

    override fun toString(): String {
        return "Error(errorUid=$errorUid, errorCode=$errorCode, ref=$ref, data=$data)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpfError) return false
        if (errorUid != other.errorUid) return false
        if (errorCode != other.errorCode) return false
        if (ref != other.ref) return false
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0: all four null gives 0, while errorUid "a" alone gives 97*31*31*31
        // = 2889727.
        var result = errorUid?.hashCode() ?: 0
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        result = 31 * result + (ref?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }
}
