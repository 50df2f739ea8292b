/*
 * A serializable value implementation of SmartLocationCandidate whose fields mirror the interface,
 * with locations handled by MigratingLocationSerializer and the bitmap by BitmapSerializer. The
 * secondary constructor copies any candidate into this form, and toSmartLocation turns it back
 * into a SmartLocation. Equality and hashing go through candidateEquals and candidateHashCode
 * rather than the generated data-class versions.
 */
package de.talnolor.data.history

import android.graphics.Bitmap
import de.talnolor.data.Location
import de.talnolor.utils.BitmapSerializer
import kotlinx.serialization.Serializable

@Serializable
data class SmartLocationCandidateImpl constructor(
    @Serializable(MigratingLocationSerializer::class) override val location: Location? = null,
    override val alias: String? = null,
    override val iconKey: String? = null,
    @Serializable(BitmapSerializer::class) override val bitmap: Bitmap? = null,
    override val initials: String? = null,
    override val quickAccessTimestamp: Long? = null,
    override val preferredStations: List<@Serializable(MigratingLocationSerializer::class) Location> = listOf()
) : SmartLocationCandidate {

    constructor(smartLocation: SmartLocationCandidate) : this(
        location = smartLocation.location,
        alias = smartLocation.alias,
        iconKey = smartLocation.iconKey,
        bitmap = smartLocation.bitmap,
        initials = smartLocation.initials,
        quickAccessTimestamp = smartLocation.quickAccessTimestamp,
        preferredStations = smartLocation.preferredStations
    )

    /**
     * A candidate without a location yields null; otherwise every field is passed through
     * unchanged.
     */
    fun toSmartLocation(): SmartLocation? = location?.let {
        SmartLocation(
            location = it,
            alias = alias,
            iconKey = iconKey,
            bitmap = bitmap,
            initials = initials,
            quickAccessTimestamp = quickAccessTimestamp,
            preferredStations = preferredStations
        )
    }

    override fun equals(other: Any?): Boolean = candidateEquals(this, other)

    override fun hashCode(): Int = candidateHashCode(this)

}
