/*
 * Renders a single bitmap marker for a group of map locations. It inflates a group layout, adds
 * one image per drawable and draws the measured view onto an ARGB canvas. Each image is rendered
 * through MapBitmapGenerator from a copy of the group style with overlays off. The method returns
 * null for groups with one drawable and for DOT or SMALL marker sizes. Favorite groups get a badge
 * drawn on top, and the returned anchor marks the point that sits on the location.
 */
package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import de.talnolor.mapcore.R
import de.talnolor.maps.LocationParamsType

/**
 * selected only switches the background between the normal and the selected group drawable.
 */
class RenderGroupIconCoroutine(private val group: MarkerAppearance, private val appContext: Context, private val selected: Boolean) {

    suspend fun render(): BitmapAnchor? {
        // Only a count of exactly one returns here; an empty group goes on and renders an empty
        // product list.
        if (group.drawables.size == 1) return null
        val groupMarkerSize = group.style.markerSize
        if (groupMarkerSize == MarkerSize.DOT || groupMarkerSize == MarkerSize.SMALL) {
            return null
        }
        val view = View.inflate(appContext, R.layout.haf_view_group_marker_layout, null)
        val backgroundRes =
            if (selected) R.drawable.haf_map_group_marker_selected else R.drawable.haf_map_group_marker
        view.findViewById<View>(R.id.haf_map_marker_group_background)
            .setBackgroundResource(backgroundRes)
        val productIcons =
            view.findViewById<LinearLayout>(R.id.haf_map_marker_group_product_list)
        val imagesInLayout = group.drawables
            .map { drawable ->
                ImageView(appContext).apply {
                    val style = MapMarkerStyleConfig(
                        minZoomLevel = group.style.minZoomLevel,
                        markerSize = group.style.markerSize,
                        overlayMode = OverlayMode.NONE,
                        clusterMode = group.style.clusterMode,
                        clusterIcon = group.style.clusterIcon,
                    )
                    // Each image uses type NORMAL and cluster size 0, whatever the group's own
                    // type.
                    val theApp = MarkerAppearance(
                        listOf(drawable), style,
                        LocationParamsType.NORMAL,
                        false, clusterSize = 0
                    )
                    val anchor = MapBitmapGenerator.renderLocationIcon(appContext, theApp)
                    setImageBitmap(anchor.bitmap)
                }
            }
        // resources below are picked by the marker size's position in its enum
        if (imagesInLayout.size > 4) {
            // more than four icons: show the first four followed by a dots image
            imagesInLayout.subList(0, 4).forEach {
                productIcons.addView(it)
            }
            val imageView =
                ImageView(appContext)
            // Ordinals 2 and 4 share the normal dots image and 3 uses the large one; any other
            // ordinal passes 0.
            val resourceId = when (group.style.markerSize.ordinal) {
                2 -> R.drawable.haf_map_marker_group_normal_dots
                3 -> R.drawable.haf_map_marker_group_large_dots
                4 -> R.drawable.haf_map_marker_group_normal_dots
                else -> 0
            }
            imageView.setImageResource(resourceId)
            productIcons.addView(imageView)
        } else {
            imagesInLayout.forEach {
                productIcons.addView(it)
            }
        }
        // Unspecified specs let the view take its natural size, which then sets the bitmap size;
        // five drawables add width for four icons plus the dots image.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val favoriteMarkerPadding =
            when (group.style.markerSize.ordinal) {
                2 -> R.dimen.haf_map_marker_badge_inset_normal
                3 -> R.dimen.haf_map_marker_badge_inset_large
                4 -> R.dimen.haf_map_marker_badge_inset_normal
                else -> 0
            }.let {
                appContext.resources.getDimensionPixelSize(it)
            }
        val favDiameter = appContext.resources.getDimensionPixelSize(R.dimen.haf_map_marker_favorite_diameter)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Layout must come before draw so the children have positions and sizes on the canvas.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.draw(canvas)
        if (group.markerType == LocationParamsType.FAVORITE) {
            // The badge is drawn after the view so it lies on top. The call receives half the
            // diameter plus 10 and the width minus the diameter; a diameter of 20 on a 120-pixel
            // width gives 20 and 100.
            MapBitmapGenerator.drawFavoriteMarker(appContext, canvas, favoriteMarkerPadding, favDiameter, favDiameter / 2 + 10,
                view.measuredWidth - favDiameter)
        }
        val bubbleTipHeight: Int =
            appContext.resources.getInteger(R.integer.haf_map_offset_bubble_tip)
        // The anchor is centred horizontally; vertically it is a fraction of the height. For
        // example, height 100, top 0 and tip 10 give 0.9.
        val markerAnchor = PointF(0.5f,
            (canvas.height - view.top - bubbleTipHeight).toFloat() / canvas.height)
        // The bitmap is returned with its anchor, the horizontal centre just above the bubble tip.
        return BitmapAnchor(bitmap, markerAnchor)
    }
}
