/*
 * Draws map marker bitmaps on a Canvas: plain dots, start and stopover rings, rows of product
 * icons, cluster pills with a count, and single location icons with an optional halo and favorite
 * badge. renderLocationIcon is the main entry point. Clusters get a pill, PROD overlay tries
 * renderProductBitmap first, and everything else falls through to one centred icon in a frame
 * enlarged for halo, badge and accessibility padding. Returned MarkerBitmaps carry an anchor given
 * as fractions of the bitmap size. The suspending functions draw on Dispatchers.Default, or on
 * Dispatchers.IO for product icons.
 */
package talnolor

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.createBitmap
import de.talnolor.mapcore.R
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.utils.getIconDimen
import de.talnolor.maps.utils.haloColor
import de.talnolor.utils.ProductResourceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max
import de.talnolor.utils.obtainResourceIdFromAttribute

object MapBitmapGenerator {
	/**
	 * Fallback style with NORMAL size, no overlay and toggle off.
	 */
	val defaultStyle = MapMarkerStyleConfig(0, MarkerSize.NORMAL, OverlayMode.NONE, ToggleMode.OFF, null)

	/**
	 * Renders a round dot of the given [diameter] in [color] on the default dispatcher (the marker
	 * of a destination).
	 */
	suspend fun renderIconBitmap(
		context: Context,
		diameter: Int,
		color: Int,
	): Bitmap = withContext(Dispatchers.Default) {
		val bitmap = createBitmap(diameter, diameter)
		val paint = Paint(Paint.ANTI_ALIAS_FLAG)
		paint.color = color
		// Radius is half the diameter, so the circle touches all four edges; with an odd diameter
		// such as 25 the centre sits at 12.5.
		Canvas(bitmap).drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint)
		bitmap
	}

	/**
	 * The start marker of a route: the product icon [iconResId] in a round frame with an outline in
	 * the primary colour; [filled] fills the frame with the primary colour too.
	 */
	fun renderStartMarker(iconResId: Int, context: Context, filled: Boolean): Bitmap? {
		val resources = context.resources
		val diameter = resources.getDimensionPixelSize(R.dimen.haf_map_marker_start_diameter)
		val outline = resources.getDimensionPixelSize(R.dimen.haf_map_marker_start_outline).toFloat()
		val iconSize = resources.getDimensionPixelSize(R.dimen.haf_map_marker_start_marker_diameter)
		val drawable = ContextCompat.getDrawable(context, iconResId) ?: return null
		val primary = ContextCompat.getColor(context, R.color.haf_primary)
		val bitmap = createBitmap(diameter, diameter)
		val canvas = Canvas(bitmap)
		val paint = Paint(Paint.ANTI_ALIAS_FLAG)
		paint.color = if (filled) primary else Color.WHITE
		// Radius is reduced by half the outline so that the stroke drawn next, which is centred on
		// the path, stays inside the bitmap. For example, diameter 40 and outline 4 give radius
		// 18, and the stroke spans 16 to 20.
		canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f - outline / 2, paint)
		// The same paint is switched to a stroke after the fill, so the primary ring is drawn over
		// the edge of the fill.
		paint.style = Paint.Style.STROKE
		paint.strokeWidth = outline
		paint.color = primary
		canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f - outline / 2, paint)
		val iconRect = Rect(0, 0, iconSize, iconSize)
		// Centres the icon; e.g. diameter 40 and icon 24 place it at 8, 8.
		iconRect.offsetTo((diameter - iconSize) / 2, (diameter - iconSize) / 2)
		drawable.bounds = iconRect
		drawable.draw(canvas)
		return bitmap
	}

	/**
	 * The marker of a stop on the way: a white dot with an outline in the product [color].
	 */
	fun renderStopoverMarker(context: Context, color: Int): Bitmap {
		val resources = context.resources
		val diameter = resources.getDimensionPixelSize(R.dimen.haf_map_marker_change_diameter)
		val outline = resources.getDimensionPixelSize(R.dimen.haf_map_marker_start_outline).toFloat()
		val bitmap = createBitmap(diameter, diameter)
		val canvas = Canvas(bitmap)
		val paint = Paint(Paint.ANTI_ALIAS_FLAG)
		paint.color = Color.WHITE
		// Same fill-then-stroke ring as the start marker, with no icon inside.
		canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f - outline / 2, paint)
		paint.style = Paint.Style.STROKE
		paint.strokeWidth = outline
		paint.color = color
		canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f - outline / 2, paint)
		return bitmap
	}

	/**
	 * The product icons of a location (overlay mode PROD) side by side, each in the icon size of
	 * the marker style; null for one icon or none, which the plain location icon covers.
	 */
	fun renderProductBitmap(context: Context, appearance: MarkerAppearance, highlighted: Boolean): MarkerBitmap? {
		// Drawables that fail to load are dropped, so the count check below counts only loaded
		// ones.
		val drawables = appearance.drawables.mapNotNull { ContextCompat.getDrawable(context, it.drawable) }
		if (drawables.size < 2) {
			return null
		}
		val iconSize = context.resources.getDimensionPixelSize(appearance.style.markerSize.getIconDimen())
		// Halo is a quarter of the icon size on each side. For example, icon 40 gives halo 10 and,
		// for three icons, a 140 by 60 bitmap.
		val halo = if (highlighted) (iconSize * 0.25f).toInt() else 0
		val bitmap = createBitmap(drawables.size * iconSize + 2 * halo, iconSize + 2 * halo)
		val canvas = Canvas(bitmap)
		if (highlighted) {
			val halopaint = Paint(Paint.ANTI_ALIAS_FLAG)
			halopaint.color = haloColor(context)
			canvas.drawRoundRect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat(), 100f, 100f, halopaint)
		}
		drawables.forEachIndexed { index, drawable ->
			drawable.bounds = Rect(halo + index * iconSize, halo, halo + (index + 1) * iconSize, halo + iconSize)
			drawable.draw(canvas)
		}
		return MarkerBitmap(bitmap, PointF(0.5f, 0.5f))
	}

	/**
	 * Builds a location marker on Dispatchers.Default, choosing a cluster pill, a product row or a
	 * single icon. The single-icon path throws Resources.NotFoundException when the first drawable
	 * is missing or cannot be loaded.
	 */
	suspend fun renderLocationIcon(
		context: Context,
		appearance: MarkerAppearance,
	): MarkerBitmap = withContext(Dispatchers.Default) {
		// Cluster: a pill with the icon at its left and the count as text, on the first drawable's
		// background colour or a fallback colour.
		if (appearance.markerType == LocationParamsType.CLUSTER) {
			val paint = Paint()
			paint.color = appearance.drawables.firstOrNull()?.foregroundColor ?: Color.WHITE
			paint.textSize = context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_cluster_text_size).toFloat()
			val textBounds = Rect()
			// Measures the count text so the pill can be widened by its width.
			paint.getTextBounds(appearance.clusterSize.toString(), 0, appearance.clusterSize.toString().length, textBounds)

			val background = Paint()
			background.color = appearance.drawables.firstOrNull()?.backgroundColor ?: context.getColor(R.color.haf_map_cluster_fallback)

			val drawable = ContextCompat.getDrawable(context, appearance.getFirstDrawableResource() ?: R.drawable.haf_loc_poi)

			val size = context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_size_large)
			// Icon starts at the top-left at the large marker size and is shifted by the halo
			// later when selected.
			drawable?.bounds = Rect(0, 0, size, size)
			val halo = if (appearance.selected) context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_cluster_halo_size) else 0
			// Pill width is the cluster width dimension plus the measured text width.
			val textStart = context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_cluster_width) + textBounds.width()
			val pillHeight = context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_cluster_height)
			val iconStart = context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_cluster_text_start)
			val offset = context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_cluster_offset)

			// us is the halo on both sides, added to the bitmap's width and height.
			val us = 2 * halo
			val bitmap = createBitmap(textStart + us, pillHeight + us)
			val canvas = Canvas(bitmap)

			if (appearance.selected) {
				val halopaint = Paint()
				halopaint.color = haloColor(context, appearance.drawables.firstOrNull()?.backgroundColor)
				canvas.drawRoundRect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat(), 100f, 100f, halopaint)
			}
			// Pill is inset by offset on every side and shifted right and down by the halo.
			canvas.drawRoundRect((offset + halo).toFloat(), (offset + halo).toFloat(), (textStart - offset + halo).toFloat(), (pillHeight - offset + halo).toFloat(), 100f, 100f, background)

			// Baseline sits half the text height below the bitmap's vertical centre, which roughly
			// centres the digits vertically.
			canvas.drawText(appearance.clusterSize.toString(), (iconStart + halo).toFloat(), (pillHeight + us) / 2f + textBounds.height() / 2, paint)

			if (appearance.selected) {
				// Shifts the icon by the halo, as the pill and text are shifted.
				drawable?.bounds?.offset(halo, halo)
			}
			drawable?.draw(canvas)

			return@withContext MarkerBitmap(bitmap, PointF(0.5f, 0.5f))
		} else if (appearance.style.overlayMode == OverlayMode.PROD) {
			// Null when fewer than two icons load; execution then falls through to the single-icon
			// path below.
			val bitmap = withContext(Dispatchers.Default) { renderProductBitmap(context, appearance, appearance.selected) }
			if (bitmap != null) {
				return@withContext bitmap
			}
		}
		val iconDimen =
			appearance.style.markerSize.getIconDimen()
		val iconSize = context.resources.getDimensionPixelSize(iconDimen)
		// Halo adds a quarter of the icon size on each side.
		val halo = if (appearance.selected) (iconSize * 0.25f).toInt() else 0
		val favoriteEnabled = appearance.markerType == LocationParamsType.FAVORITE
		// Inset by which the favorite badge overlaps the icon, chosen by marker size; any other
		// size uses the normal inset.
		val haloBadgeLayout =
			context.resources.getDimensionPixelSize(
				when (
					appearance.style.markerSize
				) {
					MarkerSize.NORMAL -> R.dimen.haf_map_marker_badge_inset_normal
					MarkerSize.LARGE -> R.dimen.haf_map_marker_badge_inset_large
					MarkerSize.SMALL -> R.dimen.haf_map_marker_badge_inset_small
					MarkerSize.DOT -> R.dimen.haf_map_marker_badge_inset_dot
					else -> R.dimen.haf_map_marker_badge_inset_normal
				},
			)
		val badgeSize = context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_favorite_diameter)
		val highlightSize = context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_click_area_size)

		// Frame is icon plus halo, plus room for the badge on both sides for favorites, and at
		// least the click-area size when accessibility padding applies. For example, icon 40, halo
		// 10, badge 16 and inset 6 give 40+20+20=80 for a favorite, and max(48, 80)=80 with a 48
		// click area.
		val frameSize: Int =
			if (!appearance.applyAccessibilityPadding && favoriteEnabled) {
				iconSize + 2 * (badgeSize - haloBadgeLayout) + 2 * halo
			} else if (!appearance.applyAccessibilityPadding) {
				iconSize + 2 * halo
			} else if (favoriteEnabled) {
				max(highlightSize, iconSize + 2 * (badgeSize - haloBadgeLayout) + 2 * halo)
			} else {
				max(
					highlightSize,
					iconSize + 2 * halo,
				)
			}

		val bitmap = createBitmap(frameSize, frameSize)
		val canvas = Canvas(bitmap)

		val drawable = appearance.getFirstDrawableResource()?.let { ContextCompat.getDrawable(context, it) }
			?: throw Resources.NotFoundException()
		// Halo is the same drawable enlarged by the halo and tinted via SRC_IN. It is drawn first
		// so the icon lands on top, and its filter is cleared before the icon pass.
		if (appearance.selected) {
			val size = iconSize + 2 * halo
			val halo = Rect(0, 0, size, size)
			halo.offsetTo((canvas.width - halo.width()) / 2, (canvas.height - halo.height()) / 2)
			drawable.bounds = halo
			drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(haloColor(context), BlendModeCompat.SRC_IN)
			drawable.draw(canvas)
			drawable.colorFilter = null
		}
		val iconRect = Rect(0, 0, iconSize, iconSize)
		// Centring shares any extra frame space from badge or padding equally between both sides.
		iconRect.offsetTo((canvas.width - iconRect.width()) / 2, (canvas.height - iconRect.height()) / 2)
		drawable.bounds = iconRect
		// DOT markers are tinted with the first drawable's background colour, or the primary
		// colour if there is none.
		if (appearance.style.markerSize ==
			MarkerSize.DOT
		) {
			val color = appearance.drawables.firstOrNull()?.backgroundColor ?: ContextCompat.getColor(context, R.color.haf_primary)
			drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
		}
		drawable.draw(canvas)
		// Clears the tint so it does not stay on the drawable after this call.
		drawable.colorFilter = null
		if (favoriteEnabled) {
			// Badge position is taken from the icon's top-right corner.
			drawFavoriteMarker(
				context,
				canvas,
				haloBadgeLayout,
				badgeSize,
				drawable.bounds.top,
				drawable.bounds.right,
			)
		}
		// Anchor is the icon centre as a fraction of the frame. For example, frame 81 and icon 40
		// give an offset of 20 and a centre at 40, so the anchor is 40/81 ≈ 0.494 rather than 0.5.
		MarkerBitmap(
			bitmap,
			PointF(
				drawable.bounds.centerX().toFloat() / canvas.width,
				drawable.bounds.centerY().toFloat() / canvas.height,
			),
		)
	}

	/**
	 * Renders the icon for a location type through SectionIconBitmapJob on Dispatchers.IO and
	 * returns what its run gives.
	 */
	suspend fun renderProductIcon(
		context: Context,
		locationType: LocationParamsType,
		style: ProductResourceProvider,
		asFavorite: Boolean,
	) = withContext(Dispatchers.IO) {
		SectionIconBitmapJob(context, locationType, style, asFavorite).run()
	}

	/**
	 * Draws the favorite badge at the top right corner of the marker.
	 */
	fun drawFavoriteMarker(
		context: Context,
		canvas: Canvas,
		haloBadgeLayout: Int,
		badgeSize: Int,
		top: Int,
		right: Int,
	) {
		val favoriteMarkerId =
			context.applicationContext.obtainResourceIdFromAttribute(R.attr.mapFavoriteMarker)
		// No badge is drawn when the drawable from the themed attribute cannot be loaded.
		val drawable = ContextCompat.getDrawable(context, favoriteMarkerId)
		drawable?.let { image ->
			val bounds = Rect(0, 0, badgeSize, badgeSize)
			// Badge overlaps the icon's corner by haloBadgeLayout on each axis. For example, right
			// 60, top 20, badge 16 and inset 6 make it span 54 to 70 across and 10 to 26 down. The
			// 10 pixels that stick out match the extra room added to the frame.
			bounds.offsetTo(right - haloBadgeLayout, top - (badgeSize - haloBadgeLayout))
			image.bounds = bounds
			image.draw(canvas)
		}
	}
}
