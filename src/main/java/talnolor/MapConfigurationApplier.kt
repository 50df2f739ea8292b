/*
 * Applies a map configuration to a map screen. A null configuration is ignored. Otherwise it wires
 * the screen's map view, accessibility delegate, overlays and location manager, then seeds the
 * view model. Live map and mobility map states are built from configuration defaults. When the
 * configuration saves settings persistently, stored values override those defaults. Both states,
 * and the map mode, are written to the model only where it holds none yet. Last, it may select the
 * first traffic index and starts an initial zoom when none is pending.
 */
package talnolor

import de.talnolor.data.TalnolorDataTypes.ZugPosMode
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.pojo.QuickSelectionItem
import talnolor.LiveMapState.TrainNumberMode

internal class MapConfigurationApplier(private val screen: MapScreen) :
    Function1<MapConfiguration?, Unit> {

    override fun invoke(configuration: MapConfiguration?) {
        if (configuration != null) {
            screen.configuration = configuration
            // This reads the name from screen.configuration, so the assignment above must come
            // first. A configuration named "planner" gets no delegate, and the view's delegate is
            // then set to null.
            screen.accessibilityHelper = if ("planner" == screen.configuration.name) null else MapAccessibilityDelegate(
                screen.viewScreen
            )
            screen.viewScreen.setAccessibilityDelegate(screen.accessibilityHelper)
            // The component is created before the callback is set on it and before
            // MapLocationManager receives it below.
            screen.mapComponent = MapComponentFactory.getInstance().createMapView(configuration)
            screen.mapComponent.setMapCallback(
                MapScreen.ScreenMapEventCallback(
                    screen, screen.viewModel
                )
            )

            screen.favoriteLocationsProvider = FavoriteLocationsProvider(
                screen.requireContext(),
                configuration,
                screen.viewModel.favoriteLocations
            )
            screen.mapOverlays.addProvider(screen.favoriteLocationsProvider)
            screen.mapOverlays.addProvider(
                FlowOverlayProvider(
                    wrapDataFlow(
                        MapDataFlow(
                            screen.viewModel.mapDataObjects
                        )
                    )
                )
            )
            screen.locationManager = MapLocationManager(
                screen.requireContext(),
                screen.mapComponent
            )

            // setup live data
            val model = screen.viewModel
            val liveMapConfiguration = configuration.liveMapConfiguration
            val savePersistent = configuration.saveSettingsPersistent
            val name = configuration.name
            // Train numbers start Activated only when a live map configuration exists and offers
            // the option. Otherwise they are NotAvailable, which the fallback state below also
            // uses.
            val showTrainNumberInitial =
                if (liveMapConfiguration != null && liveMapConfiguration.optionTrainNumbers) TrainNumberMode.Activated else TrainNumberMode.NotAvailable
            var liveMapState: LiveMapState? = null
            if (liveMapConfiguration != null) {
                val optionOn = liveMapConfiguration.enabled
                val network = configuration.networkLayer?.enabled ?: true
                val products = liveMapConfiguration.products
                val zugPosMode =
                    liveMapConfiguration.zugposModes.firstOrNull()?.toZugPosMode() ?: ZugPosMode.CALC
                liveMapState = LiveMapState(
                    name, zugPosMode, network, products, showTrainNumberInitial, optionOn,
                    liveMapConfiguration
                )
                if (savePersistent) {
                    val tag = liveMapState.strID
                    // Stored settings are keyed by strID, so strID x reads livemapsettings_x. A
                    // null strID skips loading and keeps the defaults.
                    if (tag != null) {
                        val prefs = configuration.getSettingsStorage("livemapsettings_$tag")
                        // Each stored value overrides its default only when the key is present.
                        // toBoolean is true only for "true" in any case, so any other stored text
                        // turns the setting off.
                        val booleanValue = prefs.getString("livemapenabled")?.toBoolean()
                            ?: liveMapState.enabled

                        // Position mode and train-number mode are stored as ordinals and looked up
                        // in values(). Non-numeric text keeps the default.
                        val zugPosModeValue =
                            prefs.getString("zugposmode")?.toIntOrNull()
                                ?.let { ZugPosMode.values()[it] } ?: liveMapState.zugPosMode
                        val lineNetworkLayerEnabled =
                            prefs.getString("networklayer")?.toBoolean()
                                ?: liveMapState.lineNetworkLayerEnabled

                        val numbers = prefs.getString("linenumber")
                        val intValue = numbers?.toIntOrNull()
                        val value0 = if (intValue != null) {
                            TrainNumberMode.values()[intValue]
                        } else {
                            liveMapState.showTrainNumber
                        }
                        // Products are stored as a "|"-separated list of enabled ids. With
                        // "bus|tram", products bus and tram are enabled and every other product is
                        // disabled, whatever its default.
                        val products =
                            prefs.getString("productbits")
                                ?.let { result ->
                                    val productBits = result.split("|")
                                    liveMapState.products.map { it.copy(enabled = productBits.contains(it.id)) }
                                } ?: liveMapState.products

                        // copy values
                        liveMapState = liveMapState.copy(
                            enabled = booleanValue,
                            zugPosMode = zugPosModeValue,
                            lineNetworkLayerEnabled = lineNetworkLayerEnabled,
                            products = products,
                            showTrainNumber = value0
                        )
                    }
                }
            }
            // Without a live map configuration, a fallback is built with CALC mode, no products,
            // false for the flag the configured path takes from enabled, and no live configuration
            // attached.
            if (liveMapState == null) {
                liveMapState = LiveMapState(
                    name, ZugPosMode.CALC,
                    configuration.networkLayer?.enabled ?: true,
                    emptyList(), showTrainNumberInitial, false, null
                )
            }
            // An existing value is kept, so applying a configuration again does not overwrite live
            // map state already in the model.
            if (model.liveMapStateData.value == null) LiveDataUtils.setValue(
                model.liveMapStateData, liveMapState
            )

            // setup mobility map
            val mobilityMapConfiguration = configuration.mobilityMapConfiguration
            val savePersistent2 = configuration.saveSettingsPersistent
            var mobilityMapState: MobilityMapState
            // Mobility state comes from the configuration only when its mobility section exists
            // and is enabled. Walk circles default to off when not configured.
            if (mobilityMapConfiguration != null && mobilityMapConfiguration.enabled) {
                mobilityMapState = MobilityMapState(
                    mobilityMapConfiguration.quickSelectionGroup,
                    configuration.walkCircles?.enabled ?: false,
                    configuration.getDefaultMapMode(null)
                )
                if (savePersistent2) {
                    val prefs2 = configuration.getSettingsStorage("mobilitymapsettings")
                    // Group states are comma-separated booleans matched to groups by position.
                    // "true,false" enables the first group and disables the second. Groups beyond
                    // the list keep their default.
                    val groupEnable = prefs2.getString("group_state")
                        ?.split(",")
                        ?.map { it.toBoolean() } ?: emptyList()
                    // Feature states are comma-separated id#boolean pairs, such as
                    // "bike#true,car#false". An empty string gives no entries, and a later
                    // duplicate id replaces an earlier one.
                    val featureGroups: Map<String, Boolean> =
                        prefs2.getString("featurelist")?.takeIf { it.isNotEmpty() }
                            ?.split(*arrayOf(","))
                            ?.map { it.split(*arrayOf("#")) }
                            ?.associateBy({ it[0] }, { it[1].toBoolean() }) ?: emptyMap()

                    val quickSelectionGroup =
                        mobilityMapState.featureGroups.mapIndexed { index, quickSelectionGroup ->
                            val enabled = (groupEnable.getOrNull(index)) ?: quickSelectionGroup.enabled

                            val updatedGroup =
                                quickSelectionGroup.quickSelectionItem.map { item: QuickSelectionItem ->
                                    val id = item.layerRef?.id ?: item.settingsRef?.id
                                    val enabled2 = featureGroups[id]
                                    item.copy(isEnabled = enabled2 ?: item.isEnabled)
                                }
                            quickSelectionGroup.copy(
                                quickSelectionItem = updatedGroup, enabled = enabled
                            )
                        }
                    val walkCirclesEnable = prefs2.getString("walk_circles_enabled")
                        ?.toBoolean() ?: mobilityMapState.walkCirclesEnabled
                    val currentMode =
                        configuration.getDefaultMapMode(prefs2.getString("currentmode"))
                    mobilityMapState = MobilityMapState(
                        quickSelectionGroup,
                        walkCirclesEnable,
                        currentMode
                    )
                }
            } else {
                mobilityMapState = MobilityMapState(
                    emptyList(),
                    false,
                    configuration.getDefaultMapMode(null)!!
                )
            }
            // Mobility state and mode are set only if not already present, as with the live map
            // state; the state first, since the mode is set on the quick selection it seeds.
            if (model.mobilityMapState.value == null) LiveDataUtils.setValue(
                model.mobilityMapState, mobilityMapState
            )
            if (model.mapModeState.value?.mapMode == null) model.setMapMode(mobilityMapState.currentMode)

            // This reads the model's state, which may be an earlier one kept above rather than the
            // state just built.
            val trafficItem = model.mobilityMapState.value?.findTrafficItem()
            if (trafficItem != null && trafficItem.isEnabled) {
                val trafficSelection = model.selectedIndex.value
                // Only an index of exactly -1 is replaced with 0. A null or any other index is
                // left alone.
                if (trafficSelection != null && trafficSelection == -1) {
                    model.setSelectedIndex(0)
                }
            }
            // A pending zoom blocks both branches. resetOnStart takes precedence over
            // zoomOnCurrentPosition, and when neither is set no zoom is started.
            if (model.pendingZoom() == null) {
                if (model.resetOnStart) {
                    model.resetZoom()
                } else if (model.zoomOnCurrentPosition) {
                    val value = model.mapConfiguration.value
                    // This checks the model's mapConfiguration, not the configuration passed in.
                    // If it is absent or disables the initial current-position zoom, the zoom is
                    // reset instead. The builder is stored as pending before the model zooms to
                    // it.
                    if (value != null && value.isInitialZoomCurrentPositionEnabled) {
                        val builder = ZoomPositionBuilder().setZoomCurrentPosition(true)
                        model.setPendingZoom(builder)
                        model.zoomTo(builder)
                    } else {
                        model.resetZoom()
                    }
                }
            }
        }
    }
}
