/*
 * Picks a drawable resource for a location from its type and icon name, in one variant for lists
 * and one for maps, and exposes it as a resource id, a Drawable or a Bitmap. Each property calls
 * resolveIconResource anew on every access, so nothing is cached. Resolution runs in three stages:
 * a station rule read from MainConfig, a lookup of the icon name among drawable resources, and a
 * fixed table keyed by type.
 */
package de.talnolor.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.common.R
import androidx.core.content.ContextCompat

class LocationResourceProvider {

    private val context: Context
    private val iconName: String?
    private val type: Int?

    @get:DrawableRes
    val drawableResource: Int
        get() = resolveIconResource(false)

    /**
     * Throws Resources.NotFoundException rather than returning null when no drawable comes back.
     * bitmap builds on this drawable through toBitmapOrNull, and mapBitmap builds on mapDrawable
     * through toBitmap.
     */
    val drawable: Drawable
        get() = GraphicUtils.invalidateVectorCache(ContextCompat.getDrawable(context, resolveIconResource(false)))
            ?: throw Resources.NotFoundException()

    val bitmap: Bitmap?
        get() = GraphicUtils.toBitmapOrNull(drawable)

    @get:DrawableRes
    val mapDrawableResource: Int
        get() = resolveIconResource(true)

    val mapDrawable: Drawable
        get() = GraphicUtils.invalidateVectorCache(ContextCompat.getDrawable(context, resolveIconResource(true)))
            ?: throw Resources.NotFoundException()

    val mapBitmap: Bitmap
        get() = GraphicUtils.toBitmap(mapDrawable)

    private constructor(context: Context, type: Int?, iconName: String?) {
        this.context = context
        this.type = type
        this.iconName = iconName
    }

    /**
     * Without a location there is no type, so only the name lookup can find an icon, and the
     * fallback is haf_ic_clear.
     */
    constructor(context: Context, iconName: String?) {
        this.context = context
        this.type = null
        this.iconName = iconName
    }

    constructor(context: Context, location: Location) {
        this.context = context
        this.type = location.type
        this.iconName = location.iconResource
    }

    @DrawableRes
    private fun resolveIconResource(map: Boolean): Int {
        @DrawableRes var resId: Int? = null

        // For type 1 the config value decides: 0 passes the location on to the name lookup, and
        // null gives the fixed stop icon. For example, MAPONLY with map false yields null, so
        // haf_loc_stop is used and no name lookup runs.
        if (type != null && type == 1) {
            // show a product icon on station, depending on MainConfig
            val showStationsMainMast = when (
                MainConfig.instance.getString("SHOW_PRODUCT_ICON_FOR_STATIONS")
            ) {
                "ALWAYS" -> 0
                "MAPONLY" -> if (map) 0 else null
                "NOMAP" -> if (map) null else 0
                else -> null
            }
            resId = showStationsMainMast
                ?: (if (map) R.drawable.haf_map_halt else R.drawable.haf_loc_stop)
        }
        // 0 means that no icon was resolved yet
        resId = resId?.takeIf { it != 0 }

        if (resId == null) {
            // try to resolve icon by name
            if (iconName != null) {
                // Map icons try haf_map_<name> first and fall back to haf_<name>, while list icons
                // use haf_<name> only. For example, the name "bus" on the map tries haf_map_bus
                // and then haf_bus.
                resId = if (map) {
                    GraphicUtils.getDrawableResByName(context, "haf_map_$iconName")
                } else {
                    0
                }
                if (resId == 0) {
                    resId = GraphicUtils.getDrawableResByName(context, "haf_$iconName")
                }
            }
            resId = resId?.takeIf { it != 0 }
        }

        if (resId == null) {
            resId = when (type) {
                null -> R.drawable.haf_ic_clear
                1 -> R.drawable.haf_loc_stop
                3 -> R.drawable.haf_loc_poi
                2, 101 -> R.drawable.haf_loc_addr
                98 -> R.drawable.haf_ic_currpos
                4 -> R.drawable.haf_loc_coord
                8 -> R.drawable.haf_loc_hail
                102 -> R.drawable.haf_map_poi_indoor
                else -> R.drawable.haf_ic_clear
            }
        }

        return resId
    }
}
