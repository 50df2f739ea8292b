/*
 * Turns journeys, connections, single footway sections and saved locations into map content: lists
 * of drawable shapes plus marker parameters with rendered bitmaps, tagged with the kind of source
 * they came from. Each builder walks its source in order and takes route lines from
 * MapShapeBuilder, with a hand-built fallback for journeys. It adds markers whose type (START,
 * STOPOVER, DESTINATION, NORMAL, TRAFFIC) follows from their position in the route. In thumbnail
 * mode, markers come from styled polyline parts instead of stops. Results can be merged with plus;
 * the untimed-stop filter is read from MainConfig once and shared by both route builders.
 */
package de.talnolor.maps.data

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.core.content.ContextCompat
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes.LineStyle
import de.talnolor.data.Journey
import de.talnolor.data.history.SmartLocation
import de.talnolor.mapcore.R
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapLine
import de.talnolor.maps.MapShape
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.HafaslibUtils
import de.talnolor.utils.LocationResourceProvider
import de.talnolor.utils.ProductResourceProvider
import talnolor.JourneySection
import talnolor.FootwaySection
import talnolor.Connection
import talnolor.ConnectionSection
import talnolor.JourneyDetailsModel
import talnolor.FavoriteIconBitmapTask
import talnolor.JourneyLineStyle
import talnolor.MapBitmapGenerator
import talnolor.MapDataOrigin
import talnolor.MapShapeBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import de.talnolor.utils.obtainResourceIdFromAttribute

/**
 * Immutable bundle of map content; every field has a default, so MapData() is an empty layer that
 * plus can merge without adding anything.
 */
data class MapData(
    val mapShapes: List<MapShape> = listOf(),
    val locations: List<LocationParams> = listOf(),
    val mapDataOrigin: MapDataOrigin = MapDataOrigin.Unknown
) {

    companion object {

        /**
         * Read once when the companion is initialized, so a later change of the config value is
         * not seen. When true, stops whose departure and arrival times are both zero or less get
         * no marker.
         */
        private val hideUntimedStops = MainConfig.instance.isHideStopsWithNoTimes

        @JvmStatic
        fun from(context: Context, ivConSection: FootwaySection): MapData {
            // Produces only line shapes, no markers, and leaves the origin Unknown; the third
            // argument is false here, while buildConnectionData passes true for footway sections.
            return MapData(mapShapes = MapShapeBuilder.createSectionLines(ivConSection, context, false))
        }

        /**
         * With isMapThumbnail true, the per-stop markers are left out and only the styled polyline
         * markers remain.
         */
        suspend fun buildJourneyData(application: Application, journey: Journey, isMapThumbnail: Boolean): MapData {
            val locations = mutableListOf<LocationParams>()

            // Becomes 1 only when polyline part 0 gets a START marker, so the first stop is not
            // marked a second time below.
            var startIndex = 0

            // markers of the styled route segments, if the stops carry any
            val locationParams = mutableListOf<LocationParams>()
            (journey.getAllStops() as? JourneyDetailsModel)?.getPolyline()?.let { walk ->
                walk.getParts().forEachIndexed { i, locationWrapper ->
                    val icon = locationWrapper.style?.productIcon
                    // Only the first location of a part is used as the marker position. If part 0
                    // is skipped, no polyline marker is START and startIndex stays 0.
                    val location = locationWrapper.locations?.get(0)
                    if (icon != null && location != null) {
                        val isStart = i == 0
                        val type = if (isStart) LocationParamsType.START else LocationParamsType.NORMAL
                        if (isStart) {
                            startIndex = 1
                        }

                        val provider = ProductResourceProvider(application, icon)
                        val bitmap = MapBitmapGenerator.renderProductIcon(application, type, provider, false)
                        // The start marker gets icon priority 4000 and later parts get 1000; the
                        // icon's zIndex is added as a z offset.
                        locationParams.add(LocationParams(location = location, type = type, bitmap = bitmap, iconPriority = if (isStart) 4000 else 1000).setZIndexOffset(icon.zIndex.toFloat()))
                    }
                }
            }
            locations.addAll(locationParams)


            // Example: five stops and a START polyline marker give startIndex 1, so stopList holds
            // stops 1 to 4.
            val stopList = HafaslibUtils.stops(journey.getAllStops()).drop(startIndex)

            val bmd = mutableListOf<LocationParams>()
            stopList.forEachIndexed { i, ps ->
                val index = i + startIndex
                // Types use the index in the full stop list. In the five-stop example, indices run
                // 1 to 4, none is START, and index 4 (stopCount - 1) is DESTINATION. A single-stop
                // journey without a polyline start gets START, because the index 0 check comes
                // first.
                val type = when {
                    index == 0 -> LocationParamsType.START
                    index == journey.getAllStops().getStopCount() - 1 -> LocationParamsType.DESTINATION
                    else -> LocationParamsType.STOPOVER
                }

                val provider = ProductResourceProvider(application, journey)
                val bitmap = MapBitmapGenerator.renderProductIcon(application, type, provider, false)

                // Thumbnails never get stop markers. Otherwise a stop without times is kept unless
                // hideUntimedStops is set.
                if (!isMapThumbnail && (!hideUntimedStops || ps.departureTime > 0 || ps.arrivalTime > 0)) {
                    bmd.add(LocationParams(ps.location, type = type, bitmap = bitmap).apply { iconPriority = 4000 })
                }
            }
            locations.addAll(bmd)


            // add polylines
            var lines = MapShapeBuilder.createJourneyLines(
                journey.getAllStops(),
                LineStyle.SOLID, isMapThumbnail, false, JourneyLineStyle(application, journey)
            )
            // If createJourneyLines gives null, one line is drawn through the stop positions in
            // stop order, skipping stops without a geo point.
            if (lines == null) {
                val stops = journey.getAllStops()
                val geoPositions = (0 until stops.getStopCount()).mapNotNull { stops.getStop(it).location.geoPoint }
                val provider = ProductResourceProvider(application, journey)

                var color = provider.getForegroundColor()
                // A transparent foreground or the MAP_LINEBACKGROUND_FROM_RESOURCE flag switches
                // to the resource color; the provider's background color is passed as the second
                // color in both cases.
                if (color == Color.TRANSPARENT || MainConfig.instance.getBoolean("MAP_LINEBACKGROUND_FROM_RESOURCE", false)) {
                    color = ContextCompat.getColor(application, R.color.haf_map_route_background)
                }

                lines = listOf(MapLine(geoPositions, color, provider.getBackgroundColor()))
            }

            // Locations hold the polyline markers first, then the stop markers.
            return MapData(mapShapes = lines, locations = locations, mapDataOrigin = MapDataOrigin.Journey)
        }

        /**
         * Builds lines and markers section by section in connection order; takeMeTarget adds a
         * DESTINATION marker at the last section's arrival.
         */
        suspend fun buildConnectionData(application: Application, connection: Connection, isMapThumbnail: Boolean, takeMeTarget: Boolean): MapData {

            val target = MainConfig.instance.getBoolean("MAP_ROUTE_SHOW_LOCATION_MARKER_ON_TOP", false)

            // add markers (for each stop in each section)
            val locations = mutableListOf<LocationParams>()

            val lines = mutableListOf<MapShape>()

            val sections = HafaslibUtils.sections(connection)

            // Each pass appends this section's lines and markers, so both lists keep section
            // order.
            for ((i, section) in sections.withIndex()) {

                var locationAdded = false
                // In thumbnails, markers come from styled polyline parts, with the section
                // departure as fallback. Other maps rely on the stopover and traffic markers
                // below.
                if (isMapThumbnail) {
                    val walk = section?.polyline?.parts
                    if (walk != null) {
                        for ((j, locationListItem) in walk.withIndex()) {
                            val location = locationListItem.locations?.get(0) ?: continue
                            // Only the first part of the first section is START; for example,
                            // section 1, part 0 sums to 1 and is NORMAL.
                            val type = when {
                                i + j == 0 -> LocationParamsType.START
                                else -> LocationParamsType.NORMAL
                            }

                            val icon = locationListItem.style?.productIcon
                            val provider = ProductResourceProvider(application, icon)
                            val bitmap = MapBitmapGenerator.renderProductIcon(application, type, provider, true)
                            // A part whose icon renders to null gets no marker. If that is part 0,
                            // locationAdded stays false and the fallback below runs.
                            if (bitmap != null) {
                                if (j == 0) {
                                    locationAdded = true
                                }
                                locations += LocationParams(location = location, type = type, bitmap = bitmap, iconPriority = 4000).setZIndexOffset((icon?.zIndex ?: 0).toFloat())
                            }
                        }
                    }

                    // Gives the section a departure marker when its polyline did not supply one
                    // for part 0; it is typed START only for section 0.
                    if (!locationAdded) {
                        val type = when (i) {
                            0 -> LocationParamsType.START
                            else -> LocationParamsType.NORMAL
                        }
                        locations += LocationParams(location = section.getDeparture().location, type = type, bitmap = MapBitmapGenerator.renderProductIcon(application, type, ProductResourceProvider(application, section), true), iconPriority = 4000)
                    }
                }

                // add polylines
                val mapShapes = MapShapeBuilder.createSectionLines(section, application, section is FootwaySection)
                // Only footway sections with traffic details add these lines. Each segment uses
                // its style's background color, or RED when that is missing or 0, and takes the
                // style's zIndex when a style exists.
                val walkLocations = if (section is FootwaySection) section.trafficInformation?.details?.run {
                    parts.map { segment ->
                        MapLine(segment.points, segment.style?.backgroundColor?.takeIf { color -> color != 0 } ?: Color.RED, 0)
                            .also { line -> segment.style?.let { style -> line.setZIndex(style.zIndex) } }
                    }
                } ?: emptyList() else emptyList()

                // traffic lines go before the section's own shapes
                lines += walkLocations + mapShapes

                // Sections of other types add no further markers.
                when (section) {
                    is JourneySection -> {
                        // The first stop is dropped as the section's departure; the last stop is
                        // kept and marked STOPOVER like the rest. The same untimed-stop filter as
                        // in buildJourneyData applies.
                        val filteredList = section.let { ps -> HafaslibUtils.stops(ps).drop(1) }
                            .filter { !hideUntimedStops || it.departureTime > 0 || it.arrivalTime > 0 }
                        filteredList.forEach { ps ->
                            val provider = ProductResourceProvider(application, section as ConnectionSection)
                            val bitmap = MapBitmapGenerator.renderProductIcon(application, LocationParamsType.STOPOVER, provider, false)
                            locations += LocationParams(ps.location, type = LocationParamsType.STOPOVER, bitmap = bitmap, iconPriority = 4000)
                        }
                    }
                    is FootwaySection -> {
                        section.trafficInformation?.locations?.forEach {
                            // Each traffic location gets its own map bitmap, scaled to
                            // haf_map_marker_change_diameter.
                            locations += LocationParams(it, type = LocationParamsType.TRAFFIC, bitmap = GraphicUtils.scale(LocationResourceProvider(application, it).mapBitmap, application.resources.getDimensionPixelSize(R.dimen.haf_map_marker_change_diameter)), iconPriority = 4000)
                        }
                    }
                }
            }

            // add target icon
            if (takeMeTarget) {
                // Pairs a theme attribute with the diameter dimension used to load the target
                // marker bitmap.
                val markerIcon = if (target) {
                    R.attr.mapProdMarkerB to R.dimen.haf_map_marker_start_marker_diameter
                } else {
                    R.attr.mapLocationMarkerTarget to R.dimen.haf_map_marker_target_diameter
                }

                val targetMarkerResource = application.applicationContext.obtainResourceIdFromAttribute(markerIcon.first)
                // When this is null, no dot is drawn and the marker below is added with a null
                // bitmap.
                val dotSize = GraphicUtils.getScaledBitmapOrNull(application, targetMarkerResource, application.resources.getDimensionPixelSize(markerIcon.second))
                if (dotSize != null) {
                    // Expects at least one section; the last section's provider supplies the dot
                    // color.
                    val lastLeg = connection.getSection(connection.getSectionCount() - 1)
                    val provider = ProductResourceProvider(application, lastLeg)
                    val paint = Paint().apply {
                        color = provider.getBackgroundColor()
                        style = Paint.Style.FILL
                        // DST_OVER paints the dot behind the pixels already in the bitmap, so it
                        // shows only where the marker icon is transparent.
                        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                    }

                    // The dot is centred with half of haf_map_marker_target_dot_diameter as its
                    // radius. It is drawn into dotSize itself, so the marker added below carries
                    // it.
                    Canvas(dotSize).drawCircle(dotSize.width / 2f, dotSize.height / 2f, application.resources.getDimensionPixelSize(R.dimen.haf_map_marker_target_dot_diameter) / 2f, paint)
                }

                locations.add(LocationParams(connection.getSection(connection.getSectionCount() - 1).getArrival().location, type = LocationParamsType.DESTINATION, bitmap = dotSize, iconPriority = 4000))
            }

            // Per section, lines hold the traffic lines and then the section shapes; the target
            // marker, when present, is the last location.
            return MapData(mapShapes = lines, locations = locations, mapDataOrigin = MapDataOrigin.Connection)
        }

        /**
         * Builds one marker for one location, with no lines and origin Unknown.
         */
        suspend fun fromLocation(context: Context, location: SmartLocation, type: LocationParamsType): MapData {
            val maxSize = context.resources.getDimensionPixelSize(R.dimen.haf_map_takeme_marker_max_diameter)
            // The favorite icon is rendered on the default dispatcher and not on the caller's
            // context.
            val bitmap = withContext(Dispatchers.Default) {
                // A null result leaves the marker without a bitmap.
                FavoriteIconBitmapTask(maxSize, context, location, null).invokeSuspend(Unit) as Bitmap?
            }
            val params = LocationParams(location.location, type = type, bitmap = bitmap).apply {
                // Shifts this marker's z index down by 0.001 through incZIndex.
                incZIndex(-0.001f)
                iconPriority = 4000
            }
            return MapData(locations = listOf(params))
        }
    }

    operator fun plus(other: MapData): MapData {
        // The other operand's shapes and locations come first and this one's follow; the left
        // operand's origin is kept. Example: journeyData + locationData lists the location marker
        // first and keeps origin Journey.
        return MapData(mapShapes = (other.mapShapes + mapShapes), locations = (other.locations + locations), mapDataOrigin)
    }
}
