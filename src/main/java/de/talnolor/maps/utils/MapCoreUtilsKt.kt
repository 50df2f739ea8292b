@file:JvmName("MapCoreUtilsKt")

package de.talnolor.maps.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.TypedValue

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import de.talnolor.app.MainConfig
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.data.MapData
import de.talnolor.maps.pojo.BoundingBox
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.LocationResourceProvider
import de.talnolor.mapcore.R

import talnolor.MapBitmapGenerator
import talnolor.MapDataOrigin
import talnolor.MarkerSize

import kotlin.math.min

import kotlinx.coroutines.runBlocking
import de.talnolor.utils.hciVersionCode
import de.talnolor.utils.obtainResourceIdFromAttribute

fun MarkerSize.getIconDimen(): Int = when (this) {
    MarkerSize.HIDDEN, MarkerSize.DOT -> R.dimen.haf_map_marker_size_dot
    MarkerSize.SMALL -> R.dimen.haf_map_marker_size_small
    MarkerSize.NORMAL -> {
        // Older HCI versions keep the default diameter for normal markers.
        if (hciVersionCode >= 157) {
            R.dimen.haf_map_marker_size_normal
        } else {
            R.dimen.haf_map_marker_default_diameter
        }
    }
    MarkerSize.LARGE -> R.dimen.haf_map_marker_size_large
}

@ColorInt
fun haloColor(context: Context, halo: Int? = null): Int =
    ColorUtils.setAlphaComponent(
        halo ?: ContextCompat.getColor(context, R.color.haf_map_marker_halo),
        context.resources.getInteger(R.integer.haf_map_marker_halo_alpha)
    )

fun createSelectedBitmap(context: Context, params: LocationParams): Bitmap? {
    // Render the marker appearance if one is set
    params.markerAppearance?.let {
        // A set marker appearance always decides the result, even when rendering fails and yields
        // null; the resource fallback below is not tried.
        return runBlocking { MapBitmapGenerator.renderLocationIcon(context, it).bitmap }
    }

    // Fall back to decoding the resource
    var resource = params.bitmap
    // A resource id of 0 means no resource, so decoding is skipped and only favorites can still
    // produce a bitmap.
    if (resource == null && params.resource != 0) {
        resource = BitmapFactory.decodeResource(context.getResources(), params.resource);
    }
    var selected: Bitmap? = null
    when (params.type) {
        // Favorites are built from the location drawable and badge, not from the decoded resource,
        // so they work without a bitmap.
        LocationParamsType.FAVORITE ->
            selected = GraphicUtils.createScaledBadgedBitmap(
                LocationResourceProvider(context, params.location).mapDrawable,
                ContextCompat.getDrawable(
                    context,
                    context.applicationContext.obtainResourceIdFromAttribute(R.attr.mapFavoriteMarker)
                ),
                context.getResources()
                    .getDimensionPixelSize(params.markerAppearance?.style?.markerSize?.getIconDimen()
                        ?: R.dimen.haf_map_marker_favorite_diameter),
                context.getResources()
                    .getDimensionPixelSize(de.talnolor.mapcore.R.dimen.haf_map_marker_favorite_selected_anchor_x),
                context.getResources()
                    .getDimensionPixelSize(de.talnolor.mapcore.R.dimen.haf_map_marker_favorite_selected_anchor_y),
                params.anchor.x, params.anchor.y,
                true,
                PorterDuffColorFilter(haloColor(context, null), PorterDuff.Mode.SRC_IN)
            );
        else -> {
            // Without a bitmap or resource, non-favorite types return null.
            resource?.let {
                selected = createSelectedBitmap(
                    context,
                    it,
                    params.anchor.x, params.anchor.y
                )
            }
        }
    }
    return selected
}

/**
 * Helper method to put a circular halo behind a Bitmap to highlight it. The final
 * size of the halo may be configured by setting the "haf_livemap_marker_halo_scalefactor" resource value. The color of
 * the halo circle may be configured by setting the "haf_livemap_marker_halo" style color value (color) and the
 * "haf_livemap_marker_halo_alpha" resource value (integer 0-255).
 *
 * @param context Used to acquire all configurable values.
 * @param original The original Bitmap to be used.
 * @return A new Bitmap that contains the given Bitmap on top of the halo.
 */
fun createSelectedLivemapBitmap(context: Context, original: Bitmap): Bitmap {
    val outValue = TypedValue()
    // Resolving the reference reads the scale factor as a float; a factor of 1.5 on a 40 by 40
    // icon gives a 60 by 60 result.
    context.resources.getValue(R.dimen.haf_livemap_marker_halo_scalefactor, outValue, true)

    // Get the width and height of the Bitmap including the Halo
    val width = (original.width * outValue.float).toInt()
    val height = (original.height * outValue.float).toInt()

    // Paint for the Halo Circle
    val circlePaint = Paint()
    circlePaint.isAntiAlias = true
    circlePaint.color = ContextCompat.getColor(context, R.color.haf_livemap_marker_halo)
    circlePaint.alpha = context.resources.getInteger(R.integer.haf_livemap_marker_halo_alpha)

    val bitmap = Bitmap.createBitmap(
        width, height, Bitmap.Config.ARGB_8888
    )
    // Explicitly set the density of the Bitmap to that of the original
    bitmap.density = original.density
    val mCanvas = Canvas(bitmap)
    // The circle fits the shorter side, so a non-square icon gets a round halo rather than an
    // ellipse.
    mCanvas.drawCircle(width / 2f, height / 2f, min(width, height) / 2f, circlePaint)

    // Draw the given Bitmap to the front. The Halo is the background of the new Bitmap. The given Bitmap is displayed
    // at the center of Halo.
    mCanvas.drawBitmap(
        original,
        (width - original.width) / 2f,
        (height - original.height) / 2f,
        null
    )
    return bitmap
}

/**
 * Helper method to add a halo around a Bitmap so that the original Bitmap is highlighted by the halo.
 *
 * Size, color and alpha of the halo may be configured by using the "haf_map_marker_halo*" keys.
 *
 * @param context used to access resource values
 * @param original a Bitmap to highlight.
 * @return a new Bitmap with a halo around the original Bitmap.
 */
fun createSelectedBitmap(
    context: Context,
    original: Bitmap,
    anchorX: Float = 0.5f,
    anchorY: Float = 0.5f,
): Bitmap {
    val outValue = TypedValue()
    context.resources.getValue(R.dimen.haf_map_marker_halo_scalefactor, outValue, true)

    // Get the width and height of the Bitmap including the Halo
    val width = (original.width * outValue.float).toInt()
    val height = (original.height * outValue.float).toInt()

    // The halo is the icon's own shape enlarged, not a circle, so it follows the marker outline.
    val haloBitmap = Bitmap.createScaledBitmap(original, width, height, true)

    // Tint the scaled copy with the halo color
    val mCanvas = Canvas(haloBitmap)

    val circlePaint = Paint()
    circlePaint.isAntiAlias = true
    circlePaint.colorFilter = PorterDuffColorFilter(
        ContextCompat.getColor(context, R.color.haf_map_marker_halo),
        PorterDuff.Mode.SRC_ATOP
    )
    // Keep only the shape of the scaled Bitmap
    circlePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    // Drawing the bitmap onto itself with SRC_IN keeps only its opaque pixels, and the filter
    // recolors them to the halo color.
    mCanvas.drawBitmap(haloBitmap, 0f, 0f, circlePaint)

    val bitmap = Bitmap.createBitmap(
        width, height, Bitmap.Config.ARGB_8888
    )
    // Explicitly set the density of the Bitmap to that of the original
    bitmap.density = original.density
    val mCanvas2 = Canvas(bitmap)

    // The extra space is split by the anchor: with anchor 0.5 the icon is centered, with anchor y
    // 1 all extra height lies above it so the bottom edges align.
    val diffX = haloBitmap.width - original.width
    val diffY = haloBitmap.height - original.height
    // The frame size always equals the original size, because each right or bottom edge subtracts
    // the remaining share of the difference.
    val haloFrame = RectF(
        anchorX * diffX,
        anchorY * diffY,
        mCanvas.width -
                (diffX - anchorX * diffX),
        mCanvas.height -
                (diffY - anchorY * diffY)
    )

    // Draw the given Bitmap to the front. The Halo is the background of the new Bitmap. The given Bitmap is positioned
    // by the anchor.
    // Set paint for halo application
    circlePaint.reset()
    circlePaint.isAntiAlias = true
    circlePaint.isFilterBitmap = true
    // Alpha is applied when the halo is drawn onto the result, not when it is tinted, so the icon
    // on top stays opaque.
    circlePaint.alpha = context.resources.getInteger(R.integer.haf_map_marker_halo_alpha)

    // Draw halo
    mCanvas2.drawBitmap(haloBitmap, 0f, 0f, circlePaint)

    // Draw original icon
    mCanvas2.drawBitmap(original, null, haloFrame, null)
    // Recycling is only safe after both draws, since the result holds copied pixels and not a
    // reference.
    haloBitmap.recycle() // halo is copied into the result
    return bitmap
}


fun isLocationInJourneyOrConnection(
    map: Map<MapData, List<LocationParams>>,
    location: Location,
    locationIDBuilder: (Location) -> String
): Boolean {
    val locationId = locationIDBuilder(location)
    return map.any {
        (it.key.mapDataOrigin == MapDataOrigin.Journey || it.key.mapDataOrigin == MapDataOrigin.Connection)
                && it.value.any {
            // When the detail map flyout is enabled this is always false, and traffic entries
            // never count as matches.
            locationId == locationIDBuilder(it.location) && it.type != LocationParamsType.TRAFFIC && !MainConfig.instance.getBoolean(
                "USE_MAP_FLYOUT_IN_DETAIL_MAP",
                false
            )
        }
    }
}

/**
 * A null box maps to null, so callers can pass an absent configuration straight through.
 */
fun BoundingBox?.getGeoRect(): GeoRect? = if (this != null) {
    GeoRect(minLatitude, minLongitude, maxLatitude, maxLongitude)
} else {
    null
}
