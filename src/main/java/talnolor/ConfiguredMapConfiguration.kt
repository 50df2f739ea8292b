/*
 * Builds a map configuration for one key from raw JSON resources and serves it through the
 * MapConfiguration getters. The constructor first refills the shared common tables of the
 * serializer types from the "haf_map_common" resources, then decodes the listed config files until
 * one holds a map with that key. It then rewrites that map in place. Server-side layer configs
 * named for the key override or drop modes and overlays, modes the active map provider cannot show
 * are dropped, and server product filters can replace location and live-map products. The getters
 * only read the resulting map.
 */
package talnolor

import android.annotation.SuppressLint
import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.data.MapConfigs
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapHciMapping
import de.talnolor.maps.pojo.BaseHaitiLayer
import de.talnolor.maps.pojo.BaseHaitiLayerSerializer
import de.talnolor.maps.pojo.BoundingBox
import de.talnolor.maps.pojo.BoundingBoxSerializer
import de.talnolor.maps.pojo.GeoFeatureSerializer
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.maps.pojo.LiveMapProduct
import de.talnolor.maps.pojo.LocationGroup
import de.talnolor.maps.pojo.LocationGroupSerializer
import de.talnolor.maps.pojo.LocationLayer
import de.talnolor.maps.pojo.LocationLayerSerializer
import de.talnolor.maps.pojo.Map
import de.talnolor.maps.pojo.MapCommons
import de.talnolor.maps.pojo.MapConfigurations
import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.pojo.MapModeSerializer
import de.talnolor.maps.pojo.MobilityMap
import de.talnolor.maps.pojo.NetworkHaitiLayer
import de.talnolor.maps.pojo.QuickSelectionItem
import de.talnolor.maps.pojo.Reachability
import de.talnolor.maps.pojo.WalkCircleConf
import de.talnolor.maps.pojo.toBoundingBox
import de.talnolor.platform.Platform
import de.talnolor.utils.ByteArrayTools
import talnolor.ProductFilters.ProductFilterUseCase.MAP_LIVE_JOURNEYS
import talnolor.ProductFilters.ProductFilterUseCase.MAP_LOCATIONS
import de.talnolor.data.MapLayer
import de.talnolor.platform.PlatformKit
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.io.IOException
import java.io.InputStreamReader
import java.util.Scanner
import de.talnolor.utils.flavors

/**
 * This class implements the [MapConfiguration] interface using the
 * JSON-format to configure the map.
 */
class ConfiguredMapConfiguration(context: Context, key: String, configFileIds: List<Int>, mapConfigurations: MapConfigs?, mapping: MapHciMapping?) : MapConfiguration {

    /**
     * Name of the map this instance was built for; loadMapConfig matches it against each decoded
     * map's name.
     */
    private val key: String

    /**
     * Returns the configuration key.
     */
    override fun getKey(): String = key

    /**
     * Replaced in the constructor by the hash of the decoded map, so a successfully built instance
     * never reports "UNKNOWN".
     */
    private var persistenceVersionCode: String = "UNKNOWN"

    /**
     * The decoded map, mutated by the constructor and then read by every getter.
     */
    private val mapSettings: Map

    init {
        // Assigned first because loadMapConfig reads this field while the constructor is still
        // running.
        this.key = key
        var map: Map? = null
        try {
            // Clears and refills the global common tables before any map file is decoded, so each
            // new instance rebuilds them rather than reusing another key's data.
            loadCommonConfigs(context)
            // Files are tried in list order and the first containing a map named key wins; later
            // files are never opened.
            for (configFileId in configFileIds) {
                map = loadMapConfig(configFileId, context)
                if (map != null) {
                    break
                }
            }
        } catch (e: SerializationException) {
            // Decoding errors from both the common files and the map files are wrapped together
            // with the key.
            throw MapConfigurationException(e, "invalid configuration for key: $key")
        } catch (e: IOException) {
            throw MapConfigurationException(e, "invalid configuration for key: $key")
        }
        // No listed file held a map with this key.
        mapSettings = map ?: throw MapConfigurationNotFoundException(key)
        // Taken from the map as decoded, before the filtering below, and later compared by
        // isCompatibleVersion.
        persistenceVersionCode = mapSettings.hashCode().toString()

        // Filter custom layer
        if (mapConfigurations != null && mapping != null) {
            val configs = mapping.configNames
            if (configs != null) {
                // Every tag listed for this key that has a server config is applied in turn, so a
                // later config sees the modes an earlier one kept and can overwrite its values.
                val names = configs[key]
                if (names != null) {
                    for (name in names) {
                        val mapConfig = mapConfigurations.findConfigByTag(name)
                        if (mapConfig != null) {
                            // Walks backwards so removeAt(i) shifts only entries already visited;
                            // a forward loop would skip the element after each removal.
                            for (i in mapSettings.modes.size - 1 downTo 0) {
                                val mode = mapSettings.modes[i]
                                var targetIdentifier: String? = mapping.mapModes[mode.id]
                                if (targetIdentifier == null) {
                                    // With no explicit mapping, system modes are looked up as
                                    // "NATIVE" or "NATIVE_SATELLITE" and other modes by their own
                                    // id; a mode "osm" absent from mapping.mapModes is looked up
                                    // as "osm".
                                    targetIdentifier = if (mode.systemModeMap) "NATIVE" else if (mode.systemModeSatellite) "NATIVE_SATELLITE" else mode.id
                                }
                                val baseLayer = mapConfig.findBaseLayer(targetIdentifier)
                                if (baseLayer == null) {
                                    // A mode without a server base layer is dropped, but never the
                                    // last remaining one, so this step cannot empty the list.
                                    if (mapSettings.modes.size > 1) {
                                        mapSettings.modes.removeAt(i)
                                    }
                                } else {
                                    mode.name = baseLayer.label
                                    mode.notice = baseLayer.notice
                                    // The key is kept only while the server still supplies a
                                    // notice; otherwise it is cleared with the notice.
                                    mode.noticeKey = if (baseLayer.notice == null) null else mode.noticeKey
                                    mode.minZoomlevel = baseLayer.minZoomLevel
                                    mode.maxZoomlevel = baseLayer.maxZoomLevel
                                    mode.boundingBox = baseLayer.initialBoundingBox?.toBoundingBox()
                                    mode.boundingBoxMax = baseLayer.maxBoundingBox?.toBoundingBox()
                                    mode.alpha = baseLayer.alpha
                                    // System modes keep their own hosts and URLs; only tile modes
                                    // take the server's single URL and lose retina URLs.
                                    if (!mode.systemModeMap && !mode.systemModeSatellite) {
                                        mode.hosts = baseLayer.hosts
                                        mode.urls = baseLayer.url?.let { listOf(it) } ?: emptyList()
                                        mode.retinaUrls = emptyList()
                                    }
                                    if (baseLayer.showInitially) {
                                        // Because the loop runs downwards, if several modes have
                                        // showInitially the one at the lowest index wins, and the
                                        // last applied config overrides earlier ones.
                                        mapSettings.defaultModeId = mode.id
                                    }
                                }
                            }
                            val mobilitymap = mapSettings.mobilitymap
                            if (mobilitymap != null) {
                                val groups = mobilitymap.quickSelectionGroup
                                if (groups != null) {
                                    for (group in groups) {
                                        val items = group.quickSelectionItem
                                        for (item in items) {
                                            val quickLayer = item.haitiRef
                                            if (quickLayer != null) {
                                                // Overlay lookup follows the same rule as modes: the
                                                // mapped identifier if present, else the layer's own
                                                // id.
                                                var layerIdentifier: String? = mapping.overlays[quickLayer.id]
                                                if (layerIdentifier == null) {
                                                    layerIdentifier = quickLayer.id
                                                }
                                                val overlay = mapConfig.findOverlay(layerIdentifier)
                                                if (overlay == null) {
                                                    // The item stays in its group but loses its layer
                                                    // reference.
                                                    item.haitiRef = null
                                                } else {
                                                    applyLayer(quickLayer, overlay)
                                                    // Applied after applyLayer, so the server's
                                                    // showInitially sets the item's starting state.
                                                    item.isEnabled = overlay.showInitially
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            val networkLayer = mapSettings.networkLayer
                            if (networkLayer != null) {
                                var overlayIdentifier: String? = mapping.overlays[networkLayer.id]
                                if (overlayIdentifier == null) {
                                    overlayIdentifier = networkLayer.id
                                }
                                val overlay = mapConfig.findOverlay(overlayIdentifier)
                                if (overlay == null) {
                                    // With no matching server overlay the network layer is removed
                                    // from the map entirely.
                                    mapSettings.networkLayer = null
                                } else {
                                    applyLayer(networkLayer, overlay)
                                    // The layer object is updated in place, so mapSettings already
                                    // holds the new values.
                                    networkLayer.enabled = overlay.showInitially
                                }
                            }
                        }
                    }
                }
            }
        }

        // Filter invalid map modes.
        mapSettings.modes.removeAll { item: MapMode ->
            if (MapProviderSettings.instance == null) {
                // Created on first use and then reused for every remaining mode.
                MapProviderSettings.instance = MapProviderSettings()
            }
            var mapProvider = MapProviderSettings.instance?.provider
            // On Huawei any provider other than MAPBOX is treated as OSM when checking validity.
            if (PlatformKit.getInstance().platform == Platform.HUAWEI && mapProvider != MapProvider.MAPBOX) {
                mapProvider = MapProvider.OSM
            }
            // Modes whose isValid rejects the provider name are removed; unlike the filter above,
            // this can empty the list.
            !item.isValid(mapProvider!!.name)
        }

        // Server product filters are applied unless the flag is explicitly false.
        if (MainConfig.instance.getBoolean("PRODUCTS_USE_SERVER_FILTER", true)) {
            val mobilitymap = mapSettings.mobilitymap
            if (mobilitymap != null) {
                val location = ProductFilters.findServerFilter(MAP_LOCATIONS)
                if (location != null) {
                    var mobilitygroups = mobilitymap.quickSelectionGroup
                    // Nothing changes unless at least one quick-selection group is marked as the
                    // online products container.
                    if (mobilitygroups.any { it.isOnlineProductsContainer }) {
                        val items = location.options.map {
                            // The layer id wraps filter id and option value in braces, so a filter
                            // "P" with option value "5" gives "{P_5}".
                            val name = "{" + location.id + "_" + it.value + "}"
                            val iconResource = it.icon?.iconResource
                            val locationlayer = LocationLayer(
                                    name = it.title,
                                    id = name,
                                    iconKey = iconResource,
                                    productMask = it.parseValue(),
                                    minZoomlevel = it.minValue ?: 14,
                                    maxZoomlevel = it.maxValue
                            )
                            QuickSelectionItem(
                                    layerRef = locationlayer,
                                    isEnabled = it.checked
                            )
                        }
                        // Every container group receives the same generated item list; other
                        // groups are kept as they are.
                        mobilitygroups = mobilitygroups.map { if(it.isOnlineProductsContainer) it.copy(quickSelectionItem = items) else it }
                        // The new group's id is the filter id in braces, for example "{P}", and it
                        // is placed ahead of the configured location groups.
                        mapSettings.mobilitymap = mobilitymap.copy(
                            locationGroup = listOf(LocationGroup(
                            locationLayer = items.mapNotNull { it.layerRef },
                            id = "{" + location.id + "}"
                        )) + mobilitymap.locationGroup,
                            quickSelectionGroup = mobilitygroups)
                    }
                }
            }
            val livemap = mapSettings.livemap
            if (livemap != null) {
                val product = ProductFilters.findServerFilter(MAP_LIVE_JOURNEYS)
                if (product != null) {
                    // Products are replaced only when the live map opts in; otherwise the
                    // configured list stays.
                    if ( livemap.useOnlineProducts) {
                        mapSettings.livemap = livemap.copy(
                            products = product.options.map {
                                // Uses the same "{id_value}" naming as the location layers above.
                                val name = "{" + product.id + "_" + it.value + "}"
                                val iconResource = it.icon?.iconResource
                                LiveMapProduct(
                                    id = name,
                                    iconKey = iconResource,
                                    name = it.title,
                                    prodBitsDecimal = it.parseValue(),
                                    minZoomlevel = it.minValue ?: 14,
                                    enabled = it.checked
                                )
                            }
                        )
                    }
                }
            }
        }
    }

    override fun getBoundingBox(): BoundingBox? {
        return mapSettings.boundingBox
    }

    override fun getBoundingBoxMax(): BoundingBox? {
        return mapSettings.boundingBoxMax
    }

    /**
     * Falls back in order: the requested id, then defaultModeId, then the first mode. With no
     * modes at all, the non-null assertion throws.
     */
    override fun getDefaultMapMode(modeId: String?): MapMode {
        val modes = mapModes
        var found: MapMode? = findModeById(modeId, modes)
        if (found == null) {

            // try fallback to default map mode
            found = findModeById(mapSettings.defaultModeId, modes)
        }
        if (found == null && !modes.isEmpty()) {

            // try ultimate fallback to first map mode (if available)
            found = modes[0]
        }
        return found!!
    }

    override fun getLiveMapConfiguration(): LiveMap? {
        return mapSettings.livemap
    }

    /**
     * Returns the stored mutable list itself, so callers' changes alter this configuration.
     */
    override fun getMapModes(): MutableList<MapMode> {
        return mapSettings.modes
    }

    override fun getMobilityMapConfiguration(): MobilityMap? {
        return mapSettings.mobilitymap
    }

    override fun getName(): String? {
        return mapSettings.name
    }

    override fun getNetworkLayer(): NetworkHaitiLayer? {
        return mapSettings.networkLayer
    }

    override fun getPersistenceVersionCode(): String? {
        return persistenceVersionCode
    }

    override fun getReachability(): Reachability? {
        return mapSettings.reachability
    }

    override fun getSaveSettingsPersistent(): Boolean {
        return mapSettings.saveSettingsPersistent
    }

    override fun getShowFavorites(): Boolean {
        return mapSettings.showFavorites
    }

    override fun getShowTakeMeThere(): Boolean {
        return mapSettings.showTakeMeThere
    }

    override fun getWalkCircles(): WalkCircleConf? {
        return mapSettings.walkCircles
    }

    override fun isBookTaxiEnabled(): Boolean {
        return mapSettings.bookTaxiEnabled
    }

    /**
     * True only for the exact hash string computed when this instance was built.
     */
    override fun isCompatibleVersion(code: String): Boolean {
        return code == this.persistenceVersionCode
    }

    override fun isCurrentPositionEnabled(): Boolean {
        return mapSettings.currentPositionEnabled
    }

    override fun isExternalProductFilterEnabled(): Boolean {
        return mapSettings.externalProductFilterEnabled
    }

    override fun isFlyoutsInitiallyExpandedEnabledPreHci150(): Boolean {
        return mapSettings.flyoutsInitiallyExpanded
    }

    override fun isInitialZoomCurrentPositionEnabled(): Boolean {
        return mapSettings.initialZoomCurrentPositionEnabled
    }

    override fun isLocationSearchEnabled(): Boolean {
        return mapSettings.locationSearchEnabled
    }

    override fun isLongClickEnabled(): Boolean {
        return mapSettings.longClickEnabled
    }

    override fun isMaterialSwitcherEnabled(): Boolean {
        return mapSettings.materialSwitcherEnabled
    }

    override fun isQrCodeEnabled(): Boolean {
        return mapSettings.qrCodeEnabled
    }

    override fun isQuickWalkButtonEnabled(): Boolean {
        return mapSettings.quickWalkButtonEnabled
    }

    override fun isRotationEnabled(): Boolean {
        return mapSettings.rotationEnabled
    }

    override fun isSettingsScreenEnabled(): Boolean {
        return mapSettings.settingsScreenEnabled
    }

    override fun isShowBoundingBoxEnabled(): Boolean {
        return mapSettings.showBoundingBoxEnabled
    }

    override fun isShowListFlyoutEnabled(): Boolean {
        return mapSettings.showListFlyoutEnabled
    }

    override fun isTiltEnabled(): Boolean {
        return mapSettings.tiltEnabled
    }

    override fun isTripSearchEnabled(): Boolean {
        return mapSettings.tripSearchEnabled
    }

    /**
     * Loads a map configuration from raw JSON config file.
     *
     * @param resourceId the resource id of the config file.
     * @return the configuration or `null`.
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun loadMapConfig(resourceId: Int, context: Context): Map? {
        // openRawResource is called without an existence check, unlike loadCommonConfig.
        InputStreamReader(context.resources.openRawResource(resourceId)).use { reader ->
            val s = Scanner(reader).useDelimiter("\\A")
            // An empty resource yields an empty string, which is still passed to the decoder.
            val content = if (s.hasNext()) s.next() else ""
            for (map in json.decodeFromString<MapConfigurations>(content).map) {
                // Decoded entries may be null; a null entry's name is null and never equals key.
                if (map?.name == key) {
                    return map
                }
            }
        }
        // Reached when the file decoded but contained no map with this key; the constructor then
        // tries the next file.
        return null
    }

    /**
     * Copies the server overlay onto a configured layer: its tiles, hosts, bounds, notice, alpha and
     * zoom range. Retina tiles are cleared because the overlay supplies only one URL.
     */
    private fun applyLayer(layer: BaseHaitiLayer, overlay: MapLayer) {
        // The server layer replaces the configured URL, and retina tiles are dropped to match.
        layer.url = overlay.url
        layer.retinaUrl = null
        layer.hosts = overlay.hosts
        layer.notice = overlay.notice
        layer.alpha = overlay.alpha
        layer.minZoomlevel = overlay.minZoomLevel
        layer.maxZoomlevel = overlay.maxZoomLevel
        // Absent server bounds clear the layer's bounds rather than keeping the configured ones.
        layer.boundingBox = overlay.initialBoundingBox?.toBoundingBox()
        layer.boundingBoxMax = overlay.maxBoundingBox?.toBoundingBox()
    }

    companion object {

        /**
         * Fields absent from the model classes are skipped instead of failing the whole decode.
         */
        private val json = Json {
            ignoreUnknownKeys = true
        }

        /**
         * Returns the first mode with an equal id; a null id or no match gives null.
         */
        private fun findModeById(id: String?, mapModes: List<MapMode>): MapMode? {
            if (id != null) {
                for (mode in mapModes) {
                    if (id == mode.id) {
                        return mode
                    }
                }
            }
            return null
        }

        @SuppressLint("DiscouragedApi")
        private fun loadCommonConfig(context: Context, name: String?) {
            if (name != null && !name.isEmpty()) {
                val resources = context.resources
                // getIdentifier returns 0 when no raw resource has this name, so an absent
                // optional file is skipped silently.
                val resourceId = resources.getIdentifier(name, "raw", context.packageName)
                if (resourceId != 0) {
                    val config = InputStreamReader(resources.openRawResource(resourceId)).use { reader ->
                        val s = Scanner(reader).useDelimiter("\\A")
                        val content = if (s.hasNext()) s.next() else ""
                        json.decodeFromString<MapCommons>(content)
                    }
                    // Entries are put into the global common tables keyed by id, so a later file
                    // overwrites an earlier entry with the same id.
                    if (config != null) {

                        //Map modes
                        for (mode in config.modes) {
                            // Entries with an empty id are never registered.
                            if (mode.id.isNotEmpty()) {
                                MapModeSerializer.common.put(mode.id, mode)
                            }
                        }

                        //Haiti layers
                        for (haitiLayer in config.haitiLayers) {
                            if (haitiLayer.id.isNotEmpty()) {
                                BaseHaitiLayerSerializer.common.put(haitiLayer.id, haitiLayer)
                            }
                        }

                        //Location groups
                        for (group in config.locationGroups) {
                            if (group.id.isNotEmpty()) {
                                LocationGroupSerializer.common.put(group.id, group)
                            }
                            // Location layers nested inside a group are also registered on their
                            // own, so they can be found by id like top-level ones.
                            for (locationlayer in group.locationLayer) {
                                if (locationlayer.id.isNotEmpty()) {
                                    LocationLayerSerializer.common.put(locationlayer.id, locationlayer)
                                }
                            }
                        }

                        //Location layers
                        for (locationLayer in config.locationLayers) {
                            if (locationLayer.id.isNotEmpty()) {
                                LocationLayerSerializer.common.put(locationLayer.id, locationLayer)
                            }
                        }

                        //Geo features
                        for (feature in config.geoFeatures) {
                            if (feature.id.isNotEmpty()) {
                                GeoFeatureSerializer.common.put(feature.id, feature)
                            }
                        }

                        //Bounding boxes
                        for (feature in config.boundingBoxes) {
                            val id = feature.id
                            // Bounding box ids may be null, unlike the other entry types, so both
                            // null and empty are skipped.
                            if (id != null && !id.isEmpty()) {
                                BoundingBoxSerializer.common.put(id, feature)
                            }
                        }
                    }
                }
            }
        }

        private fun loadCommonConfigs(context: Context) {
            // All six tables are global and shared by every instance; clearing them first keeps
            // entries from an earlier load from surviving.
            MapModeSerializer.common.clear()
            BaseHaitiLayerSerializer.common.clear()
            LocationGroupSerializer.common.clear()
            LocationLayerSerializer.common.clear()
            GeoFeatureSerializer.common.clear()
            BoundingBoxSerializer.common.clear()

            // Load order sets precedence: base, then general, then each flavor, then the combined
            // flavor file, each able to override ids from the files before it.
            loadCommonConfig(context, "haf_map_common_base")
            loadCommonConfig(context, "haf_map_common")
            val flavors = flavors
            for (name in flavors) {
                loadCommonConfig(context, "haf_map_common_$name")
            }
            // The combined file, named from ByteArrayTools.toString(flavors, "_"), is only tried
            // when there are two or more flavors.
            if (flavors.size > 1) {
                loadCommonConfig(context, "haf_map_common_" + ByteArrayTools.toString(flavors, "_"))
            }
        }
    }
}
