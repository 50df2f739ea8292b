/*
 * Keeps the settings of a map line and mirrors each change onto its two polylines, the line and an
 * outline under it, whenever they exist. A line created delayed has no polylines until addToMap
 * draws both from the stored settings. After remove or markInvalid the polylines are gone, so the
 * setters then only store values.
 */
package talnolor

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import de.talnolor.data.GeoPoint
import de.talnolor.maps.MapLine
import de.talnolor.maps.ShapeStyle
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.marker.MapShapeComponent

/**
 * A line of the Google map component: the line itself ([polyline]) over a wider outline
 * ([outlinePolyline]). Settings are kept here and copied to the polylines once they exist; a
 * [delayed] line has none yet and gets them from [addToMap].
 */
class LineMapObject(
    line: MapLine,
    var polyline: Polyline?,
    var outlinePolyline: Polyline?,
    val mapComponent: MapComponent
) : MapShapeComponent {
    var points: List<GeoPoint> = line.lineAsList
    var delayed = false
    private var color = line.colorFg
    private var outlineColor = line.colorBg
    /**
     * Width, z-index and visibility start from the given polyline, and fall back to 0 or visible
     * when there is none.
     */
    private var width = polyline?.width ?: 0f
    private var outlineWidth = outlinePolyline?.width ?: 0f
    private var zIndex = polyline?.zIndex ?: 0f
    private var outlineZIndex = outlinePolyline?.zIndex ?: 0f
    private var visible = polyline?.isVisible ?: true
    private var hasOutline = true
    private var style: ShapeStyle? = line.style
    /**
     * Computed once from the points at construction, so changing points later keeps the old id;
     * lines with equal points get equal ids.
     */
    private val id = points.hashCode().toString()

    /** The points of the line as map coordinates. */
    fun buildPointList(): List<LatLng> = points.map { LatLng(it.latitude, it.longitude) }

    /** Draws a delayed line on the map with the settings stored so far. */
    fun addToMap(map: GoogleMap) {
        val pointList = buildPointList()
        // Only the inner line gets the style's stroke pattern; the outline is always drawn solid.
        polyline = map.addPolyline(
            PolylineOptions().addAll(pointList).width(width).color(color).zIndex(zIndex).visible(visible)
                .pattern(style?.strokes)
        )
        // Without an outline no outline polyline is created, and a later setHasOutline(true)
        // cannot add one, as it only changes the visibility of an existing outline.
        if (hasOutline) {
            outlinePolyline = map.addPolyline(
                PolylineOptions().addAll(pointList).width(outlineWidth).color(outlineColor).zIndex(outlineZIndex)
                    .visible(visible)
            )
        }
        delayed = false
    }

    override fun remove() {
        polyline?.remove()
        outlinePolyline?.remove()
        polyline = null
        outlinePolyline = null
    }

    /**
     * Invalidating drops both polylines, the same as remove.
     */
    override fun markInvalid() = remove()

    override fun getId(): String = id

    override fun getColor(): Int = color

    override fun setColor(color: Int) {
        this.color = color
        polyline?.color = color
    }

    override fun getOutlineColor(): Int = outlineColor

    override fun setOutlineColor(color: Int) {
        outlineColor = color
        outlinePolyline?.color = color
    }

    override fun isVisible(): Boolean = visible

    override fun setVisible(visible: Boolean) {
        this.visible = visible
        polyline?.isVisible = visible
        // The outline is shown only when the line is visible and has an outline: visible true with
        // hasOutline false keeps it hidden.
        outlinePolyline?.isVisible = visible && hasOutline
    }

    override fun getWidth(): Float = width

    override fun setWidth(width: Float) {
        this.width = width
        polyline?.width = width
    }

    override fun getOutlineWidth(): Float = outlineWidth

    override fun setOutlineWidth(width: Float) {
        outlineWidth = width
        outlinePolyline?.width = width
    }

    override fun getZIndex(): Float = zIndex

    override fun setZIndex(zIndex: Float) {
        this.zIndex = zIndex
        polyline?.zIndex = zIndex
    }

    override fun getOutlineZIndex(): Float = outlineZIndex

    override fun setOutlineZIndex(zIndex: Float) {
        outlineZIndex = zIndex
        outlinePolyline?.zIndex = zIndex
    }

    override fun getHasOutline(): Boolean = hasOutline

    override fun setHasOutline(hasOutline: Boolean) {
        this.hasOutline = hasOutline
        // Same rule as setVisible, seen from the outline side.
        outlinePolyline?.isVisible = hasOutline && visible
    }

    override fun getStyle(): ShapeStyle? = style

    override fun setStyle(style: ShapeStyle?) {
        this.style = style
        // A null style clears the pattern, so the line is drawn solid.
        polyline?.pattern = style?.strokes
    }
}
