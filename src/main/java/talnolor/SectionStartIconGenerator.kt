/*
 * Composes a start marker bitmap by loading a themed marker drawable and the given icon, then
 * drawing the icon inside the marker's outline on a new bitmap. The on-top flag picks the layout:
 * either a blank marker sits beneath the icon, or another marker is drawn above it at its own
 * size.
 */
package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.DrawableRes
import de.talnolor.app.MainConfig
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.obtainResourceIdFromAttribute

/**
 * This class is responsible to render an icon for section start icons.
 *
 * It renders the given icon inside a start marker and generates a bitmap from both.
 *
 * @param context A context
 * @param iconId The raw id of the drawable
 * @param showOnTop Whether the marker may be drawn on top of the icon
 */
class SectionStartIconGenerator(
    private val showOnTop: Boolean,
    private val context: Context,
    @DrawableRes private val iconId: Int,
) {

    /**
     * True only when the config flag (default false) and showOnTop are both set, and it is read
     * again on every access.
     */
    private val showLocationMarkerOnTopSortOfSticky: Boolean
        get() = MainConfig.instance.getBoolean("MAP_ROUTE_SHOW_LOCATION_MARKER_ON_TOP", false) && showOnTop

    fun generate(): Bitmap? {
        // Read once into a local so that every step of one generate call sees the same value.
        val showLocationMarkerOnTopSortOfSticky = showLocationMarkerOnTopSortOfSticky
        val diameter = context.resources.getDimensionPixelSize(de.talnolor.mapcore.R.dimen.haf_map_marker_start_diameter)
        val strokeSize = context.resources.getDimensionPixelSize(de.talnolor.mapcore.R.dimen.haf_map_marker_start_outline)

        val backgroundResource = if (showLocationMarkerOnTopSortOfSticky) {
            de.talnolor.mapcore.R.attr.mapProdMarkerA
        } else {
            de.talnolor.mapcore.R.attr.mapLocationMarkerStartBlanko
        }
        val markerResId =
            context.applicationContext.obtainResourceIdFromAttribute(backgroundResource)
        val size = if (showLocationMarkerOnTopSortOfSticky) {
            context.resources.getDimensionPixelSize(de.talnolor.mapcore.R.dimen.haf_map_marker_start_marker_diameter)
        } else {
            diameter
        }
        val baseMarker = GraphicUtils.getScaledBitmapOrNull(context, markerResId, size) ?: return null
        // The icon is requested at the diameter minus the outline on both sides, so a 40 px
        // diameter with a 3 px outline gives 34 px, and a null icon leaves the marker bare.
        val overlay = GraphicUtils.getScaledBitmapOrNull(context, iconId, diameter - (2 * strokeSize))

        // In the on-top layout the marker size can differ from the diameter, so the icon area is
        // inset by half the difference: a 60 px marker with a 40 px diameter gives 10 px per side.
        val widthDiff = if (showLocationMarkerOnTopSortOfSticky) (baseMarker.width - diameter) / 2F else 0F
        val heightDiff =
            if (showLocationMarkerOnTopSortOfSticky) (baseMarker.height - diameter) / 2F else 0F
        val overlayTarget = RectF(
            (strokeSize + widthDiff),
            (strokeSize + heightDiff),
            (baseMarker.width - strokeSize - widthDiff),
            (baseMarker.height - strokeSize - heightDiff)
        )

        val base = Bitmap.createBitmap(
            baseMarker.width,
            baseMarker.height,
            baseMarker.config
        )
        val baseCanvas = Canvas(base)

        if (!showLocationMarkerOnTopSortOfSticky) {
            baseCanvas.drawBitmap(baseMarker, 0f, 0f, null)
        }

        if (overlay != null) {
            baseCanvas.drawBitmap(overlay, null, overlayTarget, Paint(Paint.ANTI_ALIAS_FLAG))
        }

        // In this layout the marker is drawn last so it covers the icon; in the other layout it is
        // drawn first, beneath the icon.
        if (showLocationMarkerOnTopSortOfSticky) {
            baseCanvas.drawBitmap(baseMarker, 0f, 0f, null)
        }
        return base
    }
}
