package de.talnolor.data.history

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import de.talnolor.data.Location
import de.talnolor.utils.BitmapSerializer
import de.talnolor.utils.LocationResourceProvider
import kotlinx.serialization.Serializable

/**
 * Both the location and each preferred station go through the migrating serializer, so stored
 * entries in an older location format still load.
 */
@Serializable
public data class SmartLocation(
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

    /**
     * Unlike the interface, never returns null, because location here is non-null.
     */
    public override fun getDrawable(context: Context): Drawable =
        super.getDrawable(context) ?: LocationResourceProvider(context, location).drawable
}
