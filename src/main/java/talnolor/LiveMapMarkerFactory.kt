package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.SparseArray
import androidx.core.content.ContextCompat
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.MatchingJourney
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.RealtimeFormatter

/**
 * Utility class for the creation of map markers for LiveMap.
 */
class LiveMapMarkerFactory(context: Context) {

    /**
     * Whether the arrow color of journeys in the map is fixed.
     */
    private val fixedArrowColor = MainConfig.instance.getBoolean("MAP_LIVEMAP_FIXED_ARROW_COLOR", false)

    /**
     * Whether the LiveMap markers should depend on the realtime status of a journey.
     */
    private val realtimeRing = MainConfig.instance.getBoolean("LIVEMAP_MARKER_REALTIME_RING", false)

    /**
     * SparseArray of created bitmaps, keyed by their fill color.
     */
    private val bitmapCache = SparseArray<Bitmap>()

    /**
     * LiveMap marker drawable for bitmap creation.
     */
    private val arrowDrawable = ContextCompat.getDrawable(context, R.drawable.haf_livemap_arrow) as GradientDrawable

    /**
     * Returns the arrow bitmap for the journey, creating and caching it if needed.
     */
    fun createArrowBitmap(journey: MatchingJourney, truncIds: Boolean, context: Context): Bitmap {
        // Priority order: realtime delay color, then the fixed color, then the fallback for
        // truncated non-base journeys, else the product icon color.
        val color: Int = when {
            realtimeRing -> RealtimeFormatter(context).getDelayColor(
                journey.nextStop?.arrivalDelayColor ?: 0,
                journey.nextStop?.let { JourneyHelper.minutesBetween(it.rtArrivalTime, it.arrivalTime) } ?: Int.MIN_VALUE,
                "livemap"
            )
            fixedArrowColor -> ContextCompat.getColor(
                context,
                R.color.haf_livemap_arrow_bg
            )
            // The fixedArrowColor check here is always true once reached, since the branch above
            // takes the fixed case.
            truncIds && !journey.isBase && !fixedArrowColor -> ContextCompat.getColor(
                context,
                R.color.haf_livemap_signet_product_fallback
            )
            else -> journey.icon.backgroundColor
        }

        val stroke = if (fixedArrowColor) {
            ContextCompat.getColor(
                context,
                R.color.haf_livemap_arrow_border_fixed_bg_color
            )
        } else {
            ContextCompat.getColor(
                context,
                R.color.haf_livemap_arrow_border
            )
        }

        // Bitmaps are cached by fill color only; the stroke color and width are fixed for this
        // instance by the config flag, so the color alone identifies a bitmap.
        return bitmapCache.get(color) ?: run {
            // The shared drawable is mutated here, so its color and stroke must be set right
            // before each conversion.
            val bitmap = with(arrowDrawable) {
                setColor(color)
                setStroke(
                    context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_livemap_stroke_width),
                    stroke
                )
                GraphicUtils.toBitmap(this)
            }
            bitmapCache.put(color, bitmap)
            bitmap
        }
    }
}
