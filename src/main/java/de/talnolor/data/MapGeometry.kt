/*
 * Wraps a GeoJSON object as a map feature. Its drawing style is resolved from the object's style
 * entry and an optional style name, and each style getter passes that style's value through.
 */
package de.talnolor.data

import talnolor.GeometryStyle
import talnolor.MapFeature
import org.json.JSONObject

class MapGeometry(
    val id: String,
    val geoJson: JSONObject,
    val title: String? = null,
    val url: String? = null,
    styleName: String? = null
) : MapFeature {

    companion object {
        const val STYLE = "style"
    }

    val style = GeometryStyle(
        geoJson.optJSONObject(STYLE),
        styleName
    )

    /**
     * This key is computed once at construction, so later changes inside geoJson do not alter
     * equality or hashCode. A null title or url is joined as the text null.
     */
    private val hashKey: Int = (this.title + this.url + this.geoJson + this.id).hashCode()

    override fun equals(other: Any?): Boolean {
        return other is MapGeometry && other.hashKey == this.hashKey
    }

    override fun getFillColor() = style.fillColor
    override fun getFillOpacity() = style.fillOpacity
    override fun getIconResName() = style.iconResName
    override fun getStrokeColor() = style.strokeColor
    override fun getStrokeOpacity() = style.strokeOpacity
    override fun getStrokeWidth() = style.strokeWidth
    override fun getZIndex() = style.zIndex

    override fun hashCode(): Int {
        return this.hashKey
    }

}
