/*
 * Supplies walk-distance circles around the current position to a map as live data. attach feeds
 * three inputs, zoom level, map settings and a location flow, into updateCircles. updateCircles
 * posts the configured circles whose zoom range covers the current zoom, or an empty list when
 * circles are off, unconfigured or no position is known. loadItem turns each MapWalkCircle into
 * MapData: two stacked outlines plus a labeled marker at the circle's northern edge.
 */
package talnolor

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.MobilitySettingsSaver
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapCircle
import de.talnolor.maps.ShapeStyle
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.maps.pojo.calculateRadius
import de.talnolor.mapcore.R
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.TalnolorTextUtils
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.roundToInt

class WalkAreaCirclesProvider(
    private val config: MapConfiguration,
    private val zoomLevel: MutableLiveData<Float>,
    private val mapState: MobilitySettingsSaver
) : LiveMapDataProvider<MapWalkCircle, MapData>() {

    /**
     * Always true, since visible is a constant; circles are hidden by posting an empty list
     * instead.
     */
    override fun isEnabled(): Boolean {
        return visible
    }

    /**
     * Latest position from the location flow; it stays null until the first emission, and while it
     * is null the circle list stays empty.
     */
    private var positioning: GeoPositioning? = null

    private val circlesLive = MutableLiveData<List<MapWalkCircle>>()

    override val source: LiveData<List<MapWalkCircle>>
        get() = circles

    private val circles: LiveData<List<MapWalkCircle>> = circlesLive
    private val visible = true

    override suspend fun loadItem(
        item: MapWalkCircle,
        context: Context
    ): MapData {
        val circle = item.circle
        val center = item.center

        val icon =
            GraphicUtils.getDrawableByName(context, config.walkCircles?.iconResName)
        val strokeWidth =
            context.resources.getDimensionPixelSize(R.dimen.haf_map_circle_width).toFloat()
        val label =
            TalnolorTextUtils.getResourceStringByName(context, circle.textResName, "") ?: ""
        val radius = circle.calculateRadius()

        val maxWidthPx =
            context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_walk_circle_max_width)

        val labelPaint = TextPaint().apply {
            color = context.getColor(R.color.haf_text_marker_label)
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
            setShadowLayer(
                context.resources.getDimension(R.dimen.haf_text_stroke),
                0f,
                0f,
                context.getColor(R.color.haf_text_neutral)
            )
            textSize = context.resources.getDimension(R.dimen.haf_t6_fixed)
        }

        val textBitmap = GraphicUtils.createScaledLabeledBitmap(
            icon,
            label,
            maxWidthPx,
            labelPaint,
            context.resources.getDimension(R.dimen.haf_map_marker_label_margin),
            0.5f
        )
        // Both outlines share center and radius: a solid stroked one in the background color and a
        // dashed one in the stroke color.
        val filling = listOf(
            MapCircle(center, radius, context.getColor(R.color.haf_map_circle_stroke_bg), strokeWidth, ShapeStyle.SOLID_STROKED, 0),
            MapCircle(center, radius,context.getColor(R.color.haf_map_circle_stroke), strokeWidth, ShapeStyle.DASHED_STROKED, 1),
        )

        // The label is placed on the northern edge of the circle, shifted from the center by the radius
        val location = Location(
            "$label $radius",
            geoPoint = GeoPoint(
                center.latitudeE6 + (1000000 * radius / 6378137 * (180 / PI)).roundToInt(),
                center.longitudeE6
            )
        )

        // The label latitude above converts meters to degrees and scales them by 1,000,000. A 1000
        // m radius shifts it about 0.009 degrees, roughly 9000 units north. The result is one
        // circle pair and one marker.
        return MapData(
            filling,
            listOf(
                LocationParams(
                    location,
                    type = LocationParamsType.LABELED,
                    bitmap = textBitmap,
                    draggable = false
                ).apply {
                    // The title is left empty; the visible text is drawn into the bitmap.
                    title = ""
                }
            )
        )
    }

    override fun attach(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        onItemsAdded: (Set<MapData>) -> Unit,
        onItemsRemoved: (Set<MapData>) -> Unit
    ) {
        super.attach(context, lifecycleOwner, onItemsAdded, onItemsRemoved)

        zoomLevel.observe(lifecycleOwner, zoomObserver)
        // Settings changes pass null, so updateCircles falls back to the current zoomLevel value.
        mapState.observe(lifecycleOwner) {
            updateCircles(null)
        }

        // Location updates are collected only while the owner is at least STARTED, and the flow is
        // started again each time the owner returns to that state.
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                createLocationFlow(context).collect {
                    positioning = it
                    // Circles are recomputed here only once a zoom value exists; before that, a
                    // later zoom or settings change does the first update.
                    zoomLevel.value?.let { zoom -> updateCircles(zoom) }
                }
            }
        }
    }

    private val zoomObserver: (Float?) -> Unit = { updateCircles(it) }

    /**
     * Reads every input from shared state, so any trigger gives the same result for the same
     * state. postValue delivers the list asynchronously.
     */
    private fun updateCircles(providedZoom: Float?) {
        val state = mapState.value
        if (state?.walkCirclesEnabled != true) {
            circlesLive.postValue(listOf())
            return
        }
        val circleConfig = config.walkCircles
        val point = positioning?.point
        if (circleConfig == null || point == null) {
            circlesLive.postValue(listOf())
            return
        }

        // Zoom falls back to 21 when neither the caller nor zoomLevel has a value. Both bounds are
        // inclusive: a circle with min 12 and max 15 shows at 12, 14.5 and 15, but not at 15.5.
        val zoom = providedZoom ?: zoomLevel.value ?: 21f
        circlesLive.postValue(circleConfig
            .circles
            .filter { zoom <= it.maxZoomLevel && it.minZoomLevel <= zoom }
            .map { MapWalkCircle(it, point) })
    }

    /**
     * Calls the base detach, then hands zoomObserver to removeObserver. The settings observer and
     * the location collection are bound to the lifecycle owner instead.
     */
    override fun detach() {
        super.detach()
        zoomLevel.removeObserver(zoomObserver)
    }
}
