/*
 * Camera event that computes a zoom level at which a box, given in microdegrees, fits into the map
 * view minus the padding on each side.
 */
package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.component.ZoomPositionBuilder
import kotlin.math.log2
import kotlin.math.min

internal class ZoomToBoundsPosition(
    point: GeoPoint,
    builder: ZoomPositionBuilder,
    latMaxE6: Int,
    latMinE6: Int,
    lonMinE6: Int,
    lonMaxE6: Int,
) : CenteredCameraEvent(point, builder) {

    private val latMax = latMaxE6 / 1e6
    private val latMin = latMinE6 / 1e6
    private val lonMin = lonMinE6 / 1e6
    private val lonMax = lonMaxE6 / 1e6

    private val padding = builder.getPadding() ?: 0

    override fun applyTo(mapView: MapView) {
        val projection = mapView.projection
        val bounds = projection.getBounds(null)
        // World pixels at zoom 0; y grows southwards, so the southern edge has the larger y.
        val latDelta = projection.toPixelY(0, latMin) - projection.toPixelY(0, latMax)
        val lonDelta = projection.toPixelX(0, lonMax) - projection.toPixelX(0, lonMin)
        // The pixel span at zoom 0 doubles per zoom level, so log2 of available over needed pixels
        // gives the zoom; 1000 px available for a 250 px span gives 2. Taking the smaller axis
        // makes the whole box fit.
        val zoomHorizontal = log2((bounds.width() - 2 * padding) / lonDelta) + 0.001
        val zoomVertical = log2((bounds.height() - 2 * padding) / latDelta) + 0.001
        builder.setZoomValue(min(zoomHorizontal, zoomVertical).toFloat())
    }
}
