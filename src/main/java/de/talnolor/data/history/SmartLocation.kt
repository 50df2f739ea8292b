/*
 * SmartLocation is the serializable candidate with a required location, plus top-level helpers for
 * comparing candidates and passing them through a Bundle. Equality and hashing go through shared
 * functions, so any two SmartLocationCandidate implementations with the same field values compare
 * equal. Candidates are stored in a Bundle as a JsonParcel holding a SmartLocationCandidateImpl,
 * and read back from whichever payload form the parcel carries.
 */
package de.talnolor.data.history

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import de.talnolor.data.Location
import de.talnolor.utils.BitmapSerializer
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.JsonParcel.Payload.FromBundle
import de.talnolor.utils.JsonParcel.Payload.FromGsonable
import de.talnolor.utils.JsonParcel.Payload.FromSerializableX
import de.talnolor.utils.LocationResourceProvider
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
public data class SmartLocation @JvmOverloads constructor(
    @Serializable(with = MigratingLocationSerializer::class)
    override val location: Location,
    override val alias: String? = null,
    override val iconKey: String? = null,
    @Serializable(with = BitmapSerializer::class)
    override val bitmap: Bitmap? = null,
    override val initials: String? = null,
    override val quickAccessTimestamp: Long? = null,
    override val preferredStations: List<@Serializable(with = MigratingLocationSerializer::class) Location> = listOf()
) : SmartLocationCandidate {

    public override fun getDrawable(context: Context): Drawable =
        super.getDrawable(context) ?: LocationResourceProvider(context, location).drawable

    /**
     * This replaces the data-class equals, so a SmartLocation can equal a different
     * SmartLocationCandidate implementation that has the same seven property values.
     */
    override fun equals(other: Any?): Boolean = candidateEquals(this, other)

    override fun hashCode(): Int = candidateHashCode(this)
}

/** Value equality shared by all [SmartLocationCandidate] implementations. */
internal fun candidateEquals(candidate: SmartLocationCandidate, other: Any?): Boolean {
    if (candidate === other) return true
    return other is SmartLocationCandidate &&
            candidate.location == other.location &&
            candidate.alias == other.alias &&
            candidate.iconKey == other.iconKey &&
            candidate.bitmap == other.bitmap &&
            candidate.initials == other.initials &&
            candidate.quickAccessTimestamp == other.quickAccessTimestamp &&
            candidate.preferredStations == other.preferredStations
}

/** Hash code matching [candidateEquals]. */
internal fun candidateHashCode(candidate: SmartLocationCandidate): Int {
    // Folds the same seven properties that candidateEquals compares, in the same order, with null
    // counting as 0, so candidates that are equal also hash equally.
    var result = candidate.location?.hashCode() ?: 0
    result = 31 * result + (candidate.alias?.hashCode() ?: 0)
    result = 31 * result + (candidate.iconKey?.hashCode() ?: 0)
    result = 31 * result + (candidate.bitmap?.hashCode() ?: 0)
    result = 31 * result + (candidate.initials?.hashCode() ?: 0)
    result = 31 * result + (candidate.quickAccessTimestamp?.hashCode() ?: 0)
    result = 31 * result + candidate.preferredStations.hashCode()
    return result
}

fun Location.asSmart(): SmartLocation = History.getSmartLocation(this)

/**
 * A missing key gives null. Gson and kotlinx payloads already hold an object, which is cast to
 * SmartLocationCandidateImpl and throws if it is another type. A bundle payload holds JSON text,
 * which is decoded with the Impl serializer, and absent JSON gives null.
 */
fun Bundle.getSmartLocationCandidate(key: String): SmartLocationCandidate? =
    getParcelable<JsonParcel>(key)?.let { parcel ->
        when (val p = parcel.content) {
            is FromGsonable -> p.data as SmartLocationCandidateImpl
            is FromSerializableX<*> -> p.data as SmartLocationCandidateImpl
            is FromBundle -> p.json?.let { Json.decodeFromString(SmartLocationCandidateImpl.serializer(), it) }
        }
    }

fun Bundle.putSmartLocationCandidate(key: String, smartLocation: SmartLocationCandidate) = apply {
    // Any other implementation is copied into a SmartLocationCandidateImpl, so the parcel always
    // matches the Impl serializer that getSmartLocationCandidate relies on. The function returns
    // the same Bundle for chaining.
    val impl = smartLocation as? SmartLocationCandidateImpl ?: SmartLocationCandidateImpl(smartLocation)
    putParcelable(key, JsonParcel(FromSerializableX(impl, SmartLocationCandidateImpl.serializer())))
}
