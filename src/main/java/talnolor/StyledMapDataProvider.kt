/*
 * Turns the map items of several child providers into styled, optionally clustered markers and
 * reports the changes to a map. attach stores the callbacks and observes zoom, marker styles,
 * selection and every child's items, and any change launches updateMapData. That pass styles each
 * location, clusters by template and renders bitmaps through a cache. It keeps a map from each raw
 * item to its styled copy, which is diffed on the next pass, and adds a separate selection marker.
 * detach reports all styled items as removed and clears that state.
 */
package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.maps.utils.createSelectedBitmap
import de.talnolor.utils.concurrency.ControlledRunner
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.PriorityQueue
import kotlin.math.max

class StyledMapDataProvider(
    private val config: MapConfiguration,
    zoomLevel: MutableLiveData<Float>,
    selectionIntent: LiveData<SelectionRequest?>,
    mapMarkerStylesFlow: StateFlow<MapMarkerStyles?>
) : MapDataProvider<MapData> {

    private val zoomLevel: LiveData<Float> = zoomLevel
    private val selectionIntent: LiveData<SelectionRequest?> = selectionIntent

    internal var context: Context? = null
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Set in attach and cleared in detach; updateMapData sends its added and removed sets through
     * these two callbacks.
     */
    private var onItemsAdded: ((Set<MapData>) -> Unit)? = null
    private var onItemsRemoved: ((Set<MapData>) -> Unit)? = null

    private val updateRunner = ControlledRunner<Unit>()
    private val markerCache = MarkerBitmapCache()
    private val mapMarkerStyles: LiveData<MapMarkerStyles?> = mapMarkerStylesFlow.asLiveData()
    private val providers = mutableListOf<LiveMapDataProvider<*, MapData>>()

    // Maps the original provider data to its styled counterpart
    private val mapData = LinkedHashMap<MapData, MapData>()

    private val mutableItems = MutableLiveData<Set<MapData>>()

    /** The styled items on the map, including the selection marker, as of the last update. */
    override val items: LiveData<Set<MapData>> = mutableItems

    private val zoomLevelObserver: (Float?) -> Unit = { launchUpdate() }
    private val markerStylesObserver: (MapMarkerStyles?) -> Unit = { launchUpdate() }
    private val selectionObserver: (SelectionRequest?) -> Unit = { launchUpdate() }
    private val clusterConfiguration by lazy(MarkerClusterConfigProvider(this))
    private val providerItemsObserver: (Set<MapData>?) -> Unit = { launchUpdate() }

    /**
     * Providers must be added before attach, since only the ones in the list at that point are
     * attached and observed.
     */
    fun addProvider(provider: LiveMapDataProvider<*, MapData>) {
        providers.add(provider)
    }

    override fun attach(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        onItemsAdded: (Set<MapData>) -> Unit,
        onItemsRemoved: (Set<MapData>) -> Unit
    ) {
        this.context = context
        this.lifecycleOwner = lifecycleOwner
        this.onItemsAdded = onItemsAdded
        this.onItemsRemoved = onItemsRemoved

        zoomLevel.observe(lifecycleOwner, zoomLevelObserver)
        mapMarkerStyles.observe(lifecycleOwner, markerStylesObserver)
        selectionIntent.observe(lifecycleOwner, selectionObserver)

        // Children get no-op callbacks, so their items reach the map only through the styled
        // output built here.
        providers.forEach {
            it.attach(context, lifecycleOwner, {}, {})
            it.items.observe(lifecycleOwner, providerItemsObserver)
        }
    }

    override fun detach() {
        context = null
        lifecycleOwner = null

        // Observers are removed before the callbacks are cleared, so a late change cannot start a
        // pass that reports to a map already detached.
        zoomLevel.removeObserver(zoomLevelObserver)
        mapMarkerStyles.removeObserver(markerStylesObserver)
        selectionIntent.removeObserver(selectionObserver)

        // The map is told to remove the styled values, which are the ones that were handed out as
        // added.
        onItemsRemoved?.invoke(mapData.values.toSet())

        onItemsAdded = null
        onItemsRemoved = null

        mapData.clear()
        providers.forEach {
            it.items.removeObserver(providerItemsObserver)
            it.detach()
        }
    }

    private fun launchUpdate() {
        // Returns when not attached, so triggers before attach or after detach start no pass.
        val owner = lifecycleOwner ?: return
        owner.lifecycleScope.launch {
            updateRunner.cancelPreviousThenRun { updateMapData() }
        }
    }

    /**
     * Returns null if either point is missing, so it can only order candidates that both have
     * coordinates. For example, (1, 2) and (4, 6) give 3² + 4² = 25. The value is in degrees and
     * not a true distance.
     */
    private fun squaredDistance(point: GeoPoint?, other: GeoPoint?): Double? {
        if (point == null || other == null) return null
        val latitudeDelta = other.latitude - point.latitude
        val longitudeDelta = other.longitude - point.longitude
        return longitudeDelta * longitudeDelta + latitudeDelta * latitudeDelta
    }

    private suspend fun updateMapData() {
        val zoom = zoomLevel.value
        val context = context
        // A pass needs both a zoom level and an attached context; without either it does nothing.
        if (zoom == null || context == null) return

        // Items from all children go into one set, so an equal item from two providers is handled
        // once.
        val currentData = providers.mapNotNull { it.items.value }.flatten().toMutableSet()
        // Items no longer provided drop out of the map here, and their styled values are what get
        // reported as removed.
        val removedData = (mapData.keys - currentData).mapNotNull { mapData.remove(it) }.toMutableSet()
        val addedData = LinkedHashSet<MapData>()

        for (data in currentData) {
            val locations = mutableListOf<LocationParams>()
            // Normal locations that the history marks as favorite are retyped as favorites when
            // the config shows favorites. Only normal or favorite locations without a bitmap get
            // styled; the rest, such as clusters or locations with their own bitmap, pass through
            // unchanged.
            val (toStyle, keep) = data.locations.map { params ->
                if (params.type == LocationParamsType.NORMAL && config.showFavorites &&
                    History.isFavorite(params.location)
                ) {
                    params.copy(type = LocationParamsType.FAVORITE)
                } else {
                    params
                }
            }.partition {
                (it.type == LocationParamsType.NORMAL || it.type == LocationParamsType.FAVORITE) && it.bitmap == null
            }
            locations.addAll(keep)

            val styledLocations = toStyle.mapNotNull { params ->
                val style: MapMarkerStyleConfig? = if (params.location.mapMarkerContentStyleTemplateId == null) {
                    MapBitmapGenerator.defaultStyle
                } else {
                    params.location.mapMarkerContentStyleTemplateId?.let { templateId ->
                        var resolved = mapMarkerStyles.value?.let { resolveStyle(it, templateId, zoom.toInt()) }
                        if (mapMarkerStyles.value == null ||
                            resolved == null && params.type == LocationParamsType.FAVORITE
                        ) {
                            resolved = MapBitmapGenerator.defaultStyle
                        } else if (params.type == LocationParamsType.FAVORITE && resolved?.markerSize == MarkerSize.HIDDEN) {
                            resolved = null
                        }
                        resolved
                    }
                }
                style?.let { LocationWithStyle(params, it) }
            }

            // Locations without clustering are grouped under the empty key and kept as they are
            val clustered = styledLocations.groupBy { styledLocation ->
                when (styledLocation.style.clusterMode) {
                    ToggleMode.OFF -> null
                    else -> styledLocation.location.location.mapMarkerContentStyleTemplateId
                } ?: ""
            }.map { (templateId, group) ->
                if (templateId.isEmpty()) group else cluster(clusterConfiguration, group, zoom.toInt())
            }.flatten()

            // Appearances already rendered come from markerCache; new ones are rendered once and
            // stored, so a pass that only changes zoom reuses bitmaps with equal appearances.
            val rendered = clustered.map { styledLocation ->
                val appearance = MarkerAppearance.create(context, styledLocation.location, styledLocation.style)
                val marker = markerCache.get(appearance)
                    ?: MapBitmapGenerator.renderLocationIcon(context, appearance).also { markerCache.put(appearance, it) }
                styledLocation.location.copy(bitmap = marker.bitmap, anchor = marker.anchor, markerAppearance = appearance)
            }
            locations.addAll(rendered)

            val newData = data.copy(locations = locations)
            // A changed item is reported as its old styled value removed plus its new one added.
            val oldData = mapData.put(data, newData)
            // Only marker appearances and selection flags are compared, in order. If both match,
            // nothing is reported and the map keeps the markers it already has.
            val unchanged = oldData != null &&
                newData.locations.map { it.markerAppearance } == oldData.locations.map { it.markerAppearance } &&
                newData.locations.map { it.selected } == oldData.locations.map { it.selected }
            if (!unchanged) {
                if (oldData != null) {
                    removedData.add(oldData)
                }
                addedData.add(newData)
            }
        }

        createSelectedMarker(context)?.let {
            // The selection marker is keyed by itself. It is never in the next pass's input, so it
            // is removed and reported again on each pass before a new one is built.
            mapData[it] = it
            addedData.add(it)
        }
        // Items are posted before the callbacks run, so observers of items see the same set the
        // map is told about.
        mutableItems.postValue(mapData.values.toSet())
        onItemsRemoved?.invoke(removedData)
        onItemsAdded?.invoke(addedData)
    }

    /**
     * Picks the config with the highest minZoomLevel that is not above the zoom. For levels 0, 10
     * and 14 at zoom 12, that is the level 10 config. Below every level it yields null. Results
     * are cached per template and integer zoom.
     */
    private fun resolveStyle(styles: MapMarkerStyles, templateId: String, zoom: Int): MapMarkerStyleConfig? =
        styles.styleCache.getOrPut(MapMarkerStyles.CacheKey(templateId, zoom)) {
            styles.templates.firstOrNull { it.id == templateId }
                ?.markerConfig
                ?.sortedBy { it.minZoomLevel }
                ?.lastOrNull { zoom >= it.minZoomLevel }
        }

    private fun cluster(
        configuration: ClusterConfig,
        originalLocations: List<LocationWithStyle>,
        zoom: Int
    ): List<LocationWithStyle> {
        // Clustering works in pixel space at the integer zoom, so the same locations merge less as
        // the zoom grows.
        val projection: MapProjection = ZoomLevelProjection(zoom)
        val geoRect = GeoRect.fromPoints(originalLocations.mapNotNull { it.location.location.geoPoint })
        val lowerLeft = projection.toPixels(geoRect.lowerLeft, null)
        val upperRight = projection.toPixels(geoRect.upperRight, null)
        val bounds = Rect(lowerLeft.x, upperRight.y, upperRight.x, lowerLeft.y)

        val maxRadius = configuration.radii.maxOf { it.value }
        // The grid cell size is the largest radius used, so a search among nearby cells can find
        // every pair that can overlap.
        val grid = PointGrid(max(maxRadius, configuration.defaultRadius), bounds)
        val queue = PriorityQueue<ClusterPair>(20, compareBy<ClusterPair> { it.distance })
        val reusablePoint = Point()
        for (location in originalLocations) {
            val point = projection.toPixels(location.location.location.geoPoint, reusablePoint)
            // Each location starts as its own node, with the radius for its marker size or the
            // default radius.
            val node = LocationCluster(
                listOf(location),
                point.x,
                point.y,
                configuration.radii[location.style.markerSize] ?: configuration.defaultRadius
            )
            // Pairs are queued against the nodes already in the grid, before this node is added,
            // so each pair is queued once.
            grid.forEachNearby(node) { other, distance -> queue.add(ClusterPair(node, other, distance)) }
            grid.add(node)
        }

        // Merge the closest pairs until no overlapping nodes are left
        while (true) {
            val pair = queue.poll() ?: break
            // A node merged earlier is flagged, so stale pairs that still name it are skipped.
            if (pair.first.flagged || pair.second.flagged) continue
            pair.first.flagged = true
            pair.second.flagged = true
            val firstSize = pair.first.locations.size
            val secondSize = pair.second.locations.size
            val totalSize = firstSize + secondSize
            // The new node is weighted by how many locations each side holds. Sizes 1 and 3 give
            // weights of 1/4 and 3/4, using integer division. It takes the default radius and can
            // merge again.
            val merged = LocationCluster(
                pair.second.locations + pair.first.locations,
                (pair.second.rank * secondSize + pair.first.rank * firstSize) / totalSize,
                (pair.second.total * secondSize + pair.first.total * firstSize) / totalSize,
                configuration.defaultRadius
            )
            merged.toString()
            grid.forEachNearby(merged) { other, distance -> queue.add(ClusterPair(merged, other, distance)) }
            grid.add(merged)
        }

        // Only nodes that are not flagged remain, which are those never merged into another node.
        val clustered = grid.cells.flatten().filterNotNull().flatten().filter { !it.flagged }.map { node ->
            if (node.locations.size == 1) {
                node.locations.first()
            } else {
                val points = node.locations.mapNotNull { it.location.location.geoPoint }
                val name = node.locations.size.toString()
                // Coordinates are summed as Long so that many E6 values cannot overflow Int. The
                // cluster sits at their mean and is named by its count; for example, three
                // locations give "3".
                val latitudeE6 = (points.sumOf { it.latitudeE6.toLong() } / points.size).toInt()
                val longitudeE6 = (points.sumOf { it.longitudeE6.toLong() } / points.size).toInt()
                val location = Location(name = name, geoPoint = GeoPoint(latitudeE6, longitudeE6))
                // The cluster takes its other fields and its style from its first location.
                val params = node.locations.first().location.copy(
                    location = location,
                    type = LocationParamsType.CLUSTER,
                    clusteredLocations = node.locations.map { it.location.location }
                )
                LocationWithStyle(params, node.locations.first().style)
            }
        }
        originalLocations.size
        clustered.size
        return clustered
    }

    suspend fun createSelectedMarker(context: Context): MapData? {
        // Candidates are styled locations equal to the selected location that are not already
        // marked selected. After sorting by distance to the selection, maxByOrNull keeps the first
        // location with the highest priority, so the nearer one wins a tie. Null distances sort
        // first.
        val bestMatch = mapData.values.toList()
            .flatMap { it.locations }
            .filter { it.location == currentSelection()?.location && !it.selected }
            .sortedWith(compareBy<LocationParams> {
                squaredDistance(currentSelection()?.location?.geoPoint, it.location.geoPoint)
            })
            .maxByOrNull { it.iconPriority }

        // A fallback built from the selection itself, forced to NORMAL type, with the default
        // style's appearance if it has none.
        val selectionParams = currentSelection()?.let { selection ->
            val params = selection.params?.copy(type = LocationParamsType.NORMAL)
                ?: LocationParams(selection.location, type = LocationParamsType.NORMAL)
            params.markerAppearance = params.markerAppearance?.copy(markerType = LocationParamsType.NORMAL)
                ?: MarkerAppearance.create(context, params, MapBitmapGenerator.defaultStyle)
            params
        }

        // Null when nothing is selected and no match exists, so no selection marker is added.
        val params = bestMatch ?: selectionParams ?: return null

        val marker = params.markerAppearance?.let { MapBitmapGenerator.renderLocationIcon(context, it.copy(selected = true)) }
        // Bitmap sources are tried in order: a re-render of the appearance as selected, the
        // location's own bitmap, the bitmap in the selection's params, and finally one generated
        // from the params.
        val bitmap: Bitmap? = marker?.bitmap
            ?: params.bitmap?.let { createSelectedBitmap(context, it, params.anchor.x, params.anchor.y) }
            ?: currentSelection()?.params?.bitmap?.let {
                createSelectedBitmap(context, it, params.anchor.x, params.anchor.y)
            }
            ?: createSelectedBitmap(context, params)
        val anchor: PointF = marker?.anchor ?: params.anchor

        return MapData(
            locations = listOf(
                params.copy(bitmap = bitmap, anchor = anchor, iconPriority = 4000, selected = true)
            )
        )
    }

    fun currentSelection(): SelectionRequest? = selectionIntent.value
}
