package talnolor

import android.content.Context
import de.talnolor.data.GeoPoint
import de.talnolor.data.TalnolorDataTypes.LineStyle
import de.talnolor.maps.MapLine
import de.talnolor.maps.MapShape
import de.talnolor.maps.ShapeStyle
import de.talnolor.utils.ProductResourceProvider

/**
 * Builds the lines a connection section or a journey is drawn with on the map ([de.talnolor.maps.data.MapData]).
 * Each styled part of a route becomes one [MapLine]: filled with the part's background colour and outlined with
 * its border (else foreground) colour, at the part's z-index; a colour the part does not set (0) comes from the
 * product. Dotted parts, and all parts of a walk, are drawn dotted.
 */
object MapShapeBuilder {

    /**
     * The lines of [section]: the parts of its route, or, while the route is not known, a straight line from its
     * departure over its stops (journey sections) to its arrival. Stops without coordinates are left out.
     */
    @JvmStatic
    fun createSectionLines(section: ConnectionSection, context: Context, dotted: Boolean): List<MapShape> {
        val provider = ProductResourceProvider(context, section)
        val fill = provider.getBackgroundColor()
        val outline = provider.getForegroundColor()
        val parts = section.polyline?.parts
        if (!parts.isNullOrEmpty()) {
            return parts.map { part -> createLine(part, fill, outline, dotted, false) }
        }
        val points = ArrayList<GeoPoint>()
        section.departure?.location?.geoPoint?.let { points.add(it) }
        if (section is JourneySection) {
            // the departure and arrival stop are added on their own
            for (i in 1 until section.stopCount - 1) {
                section.getStop(i).location.geoPoint?.let { points.add(it) }
            }
        }
        section.arrival?.location?.geoPoint?.let { points.add(it) }
        if (points.size < 2) {
            return emptyList()
        }
        val line = MapLine(points, outline, fill)
        if (dotted) {
            line.setStyle(ShapeStyle.DOTTED_STROKED)
        }
        return listOf(line)
    }

    /**
     * The lines of the route of the journey whose stops are [stops], or null while the route is not known (the
     * caller then draws a line through the stops). [lineStyle] DOTTED draws every part dotted, [highlight] marks
     * the lines as highlighted; a map thumbnail ([isMapThumbnail]) gets the same lines.
     */
    @JvmStatic
    fun createJourneyLines(
        stops: JourneyWithAttributes,
        lineStyle: LineStyle,
        isMapThumbnail: Boolean,
        highlight: Boolean,
        style: JourneyLineStyle
    ): List<MapShape>? {
        val parts = (stops as? JourneyDetailsModel)?.getPolyline()?.parts
        if (parts.isNullOrEmpty()) {
            return null
        }
        return parts.map { part ->
            createLine(part, style.backgroundColor, style.foregroundColor, lineStyle == LineStyle.DOTTED, highlight)
        }
    }

    private fun createLine(part: StyledPolyline, fill: Int, outline: Int, dotted: Boolean, highlight: Boolean): MapLine {
        val style = part.style
        val partFill = style?.backgroundColor?.takeIf { it != 0 } ?: fill
        val partOutline = (style?.borderColor?.takeIf { it != 0 } ?: style?.foregroundColor)?.takeIf { it != 0 } ?: outline
        val line = MapLine(part.points, partOutline, partFill)
        if (dotted || style?.lineStyle == LineStyle.DOTTED) {
            line.setStyle(ShapeStyle.DOTTED_STROKED)
        }
        line.setZIndex(style?.zIndex ?: 0)
        line.setHighlight(highlight)
        return line
    }
}
