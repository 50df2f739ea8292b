package talnolor

import android.content.Context
import androidx.core.graphics.ColorUtils
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle
import com.google.maps.android.data.geojson.GeoJsonPointStyle
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle
import de.talnolor.utils.GraphicUtils
import kotlin.math.roundToInt

/**
 * Copies a [GeometryStyle] onto the GeoJSON styles of a map geometry: fill and stroke colours with
 * their opacities, the stroke width (dp), the z-index (through the translator) and the point icon
 * (a drawable named by the style). Values the style does not set keep the styles' own.
 */
object GeometryStyleUtils {
    @JvmStatic
    fun applyStyle(
        style: GeometryStyle,
        zIndexTranslator: ZIndexTranslator,
        context: Context,
        polygonStyle: GeoJsonPolygonStyle,
        lineStringStyle: GeoJsonLineStringStyle,
        pointStyle: GeoJsonPointStyle
    ) {
        style.fillColor?.let { polygonStyle.fillColor = withOpacity(it, style.fillOpacity) }
        style.strokeColor?.let {
            val color = withOpacity(it, style.strokeOpacity)
            polygonStyle.strokeColor = color
            lineStringStyle.color = color
        }
        style.strokeWidth?.let {
            val width = it.toFloat() * context.resources.displayMetrics.density
            polygonStyle.strokeWidth = width
            lineStringStyle.width = width
        }
        style.zIndex?.let {
            val zIndex = zIndexTranslator.translate(it)
            polygonStyle.zIndex = zIndex
            lineStringStyle.zIndex = zIndex
            pointStyle.zIndex = zIndex
        }
        style.iconResName?.let { name ->
            val resId = context.resources.getIdentifier(name, "drawable", context.packageName)
            val bitmap = if (resId != 0) GraphicUtils.getBitmapOrNull(context, resId) else null
            if (bitmap != null) {
                pointStyle.icon = BitmapDescriptorFactory.fromBitmap(bitmap)
            }
        }
        // Clicks on the geometry are reported to the map callback.
        polygonStyle.isClickable = true
        lineStringStyle.isClickable = true
    }

    private fun withOpacity(color: Int, opacity: Float?): Int =
        if (opacity == null) color else ColorUtils.setAlphaComponent(color, (opacity.coerceIn(0f, 1f) * 255).roundToInt())
}
