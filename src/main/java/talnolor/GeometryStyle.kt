package talnolor

import android.graphics.Color
import org.json.JSONObject

/**
 * The drawing style of a GeoJSON geometry, read from its style properties in the GeoJSON
 * "simplestyle" form: "fill", "fill-opacity", "stroke", "stroke-opacity", "stroke-width" and
 * "marker-symbol" (colours as "#rrggbb"), plus "zIndex". A property that is missing or cannot be
 * read is null.
 *
 * @param style the style properties, or null for none
 * @param defaultIconResName the icon used for points when the properties name none
 */
class GeometryStyle(style: JSONObject?, defaultIconResName: String?) {

    val fillColor: Int? = style.color("fill")
    val fillOpacity: Float? = style.number("fill-opacity")?.toFloat()
    val strokeColor: Int? = style.color("stroke")
    val strokeOpacity: Float? = style.number("stroke-opacity")?.toFloat()
    val strokeWidth: Double? = style.number("stroke-width")
    val zIndex: Int? = style.number("zIndex")?.toInt()
    val iconResName: String? = style?.optString("marker-symbol")?.takeIf { it.isNotEmpty() } ?: defaultIconResName

    private companion object {
        fun JSONObject?.number(key: String): Double? =
            this?.opt(key)?.let { value ->
                when (value) {
                    is Number -> value.toDouble()
                    is String -> value.toDoubleOrNull()
                    else -> null
                }
            }

        fun JSONObject?.color(key: String): Int? =
            this?.optString(key)?.takeIf { it.isNotEmpty() }?.let {
                try {
                    Color.parseColor(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
    }
}
