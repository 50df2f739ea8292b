/*
 * Non-cancelable top-right dialog that lets the user pick a map mode and switch map layers on or
 * off. The mode list follows the view model's current mode. The layer list is rebuilt from the
 * pair of live map and mobility map states. Picks and toggles are written back to the view model
 * or its settings savers, and some layer toggles send a tracking event.
 */
package talnolor

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.map.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.pojo.digForName
import de.talnolor.maps.pojo.previewImage
import de.talnolor.tracking.Webbug
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.livedata.multiMapLiveData
import androidx.core.view.ViewCompat as ViewCompatHelper

class MapOverlayFragment : BaseFragment() {
    /**
     * Lazy because requireActivity and requireArguments only succeed once the fragment is
     * attached, so the view model is first created when onViewCreated uses it.
     */
    private val mapViewModelLazy = lazy {
        MapViewModel.create(requireActivity(), this, requireArguments())
    }
    val mapViewModel by mapViewModelLazy

    init {
        // Back press and outside touches do not close the dialog, so the finish button is the only
        // way out.
        isCancelable = false
    }

    override fun getTheme() = R.style.HaCon_MapOverlay

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.haf_view_map_material_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.button_map_overlay_finish).setOnClickListener {
            dismiss()
        }

        val modeList = view.findViewById<RecyclerView>(R.id.list_map_overlay_mode)
        // The click only carries an id; first throws if no configured mode has that id.
        val modeAdapter = MapModeAdapter {
            val selectedMode = mapViewModel.getMapModes().first { mapMode -> mapMode.id == it.id }
            mapViewModel.setMapMode(selectedMode)
        }

        // Only the current mode is observed, and the whole list is rebuilt on each change so that
        // the selected flag moves with it.
        mapViewModel.mobilityMapState.map { state -> state?.currentMode }
            .observe(viewLifecycleOwner) {
                // Example of the fallback: a mode whose preview image is 0 and whose
                // systemModeSatellite is set gets the satellite icon, and one with neither system
                // flag gets the osm icon.
                modeAdapter.submitList(mapViewModel.getMapModes().map { mode ->
                    // a preview image of 0 means none is configured, fall back to the system type icons
                    MapModeSelectModel(
                        id = mode.id,
                        title = mode.digForName(modeList.context),
                        previewImage = mode.previewImage(modeList.context).takeIf { previewRes -> previewRes != 0 }
                            ?: if (mode.systemModeMap) R.drawable.haf_map_type_normal
                            else if (mode.systemModeSatellite) R.drawable.haf_map_type_sat
                            else R.drawable.haf_map_type_osm,
                        selected = it?.id == mode.id
                    )
                })
            }

        modeList.adapter = modeAdapter

        val layerSettingsGroup = view.findViewById<Group>(R.id.group_map_overlay_layer)
        val layerList = view.findViewById<RecyclerView>(R.id.list_map_overlay_layer)
        // Maps the toggled layer id to a tracking type name; walkCircles and unknown ids yield
        // null, so no event is sent for them.
        val layerAdapter = LayerSettingAdapter { layer, isSetToActive ->
            val eventName = when (layer.id) {
                "networkMap" -> {
                    val liveMapSettingsSaver = mapViewModel.liveMapSettingsSaver
                    // Writes only when the stored flag differs; if the saver holds null, the
                    // comparison is unequal and the null copy is passed to updateValue.
                    if (isSetToActive != liveMapSettingsSaver.value?.lineNetworkLayerEnabled) {
                        updateValue(
                            liveMapSettingsSaver,
                            liveMapSettingsSaver.value?.copy(lineNetworkLayerEnabled = isSetToActive)
                        )
                    }
                    "routemap"
                }

                "liveMap" -> {
                    mapViewModel.setLiveMapEnabled(isSetToActive)
                    "livemap"
                }

                "walkCircles" -> {
                    val walkCircleSettingsSaver = mapViewModel.mobilitySettingsSaver
                    // Unlike the network layer, this writes on every toggle, even when the value
                    // is unchanged.
                    updateValue(
                        walkCircleSettingsSaver,
                        walkCircleSettingsSaver.value?.copy(walkCirclesEnabled = isSetToActive)
                    )
                    null
                }

                else -> null
            }
            // For example, switching liveMap on sends "mobilitymap-layer-added" with type
            // "livemap".
            if (eventName != null) {
                Webbug.trackEvent(
                    if (isSetToActive) "mobilitymap-layer-added" else "mobilitymap-layer-removed",
                    Webbug.KeyValue("type", eventName)
                )
            }
        }

        // MapStateZipper pairs the two states so that the observer can destructure them; either
        // half may be null.
        multiMapLiveData(mapViewModel.liveMapState, mapViewModel.mobilityMapState, MapStateZipper)
            .observe(viewLifecycleOwner) { (liveMapState, mobilityMapState) ->
                val layerSettings = mutableListOf<MapLayerSettingModel>()
                // The configuration and liveMapAvailable are read as snapshots each time the pair
                // is emitted.
                val mapConfiguration = mapViewModel.mapConfiguration.value
                val networkLayer = mapConfiguration?.networkLayer
                // Rows appear in a fixed order (network, live map, walk circles), and each is
                // added only when its condition holds; a null state marks its row unselected
                // through the == true checks.
                if (networkLayer != null) {
                    layerSettings.add(
                        MapLayerSettingModel(
                            title = R.string.haf_livemap_network_layer,
                            icon = R.drawable.haf_menu_netzplan_inactive,
                            id = "networkMap",
                            selected = liveMapState?.lineNetworkLayerEnabled == true
                        )
                    )
                }
                if (mapViewModel.liveMapAvailable.value == true) {
                    layerSettings.add(
                        MapLayerSettingModel(
                            title = R.string.haf_livemap_show,
                            icon = R.drawable.haf_mapplanner_livemap_inactive,
                            id = "liveMap",
                            selected = liveMapState?.enabled == true
                        )
                    )
                }
                val walkCircles = mapConfiguration?.walkCircles
                // The walk circles row needs a configuration, a walkCircles entry and
                // showToggleButton; its icon is looked up by resource name, and 0 is passed as the
                // default.
                if (mapConfiguration != null && walkCircles != null && walkCircles.showToggleButton) {
                    layerSettings.add(
                        MapLayerSettingModel(
                            title = R.string.haf_map_walk_circle_switch,
                            icon = GraphicUtils.getIconResIdByName(
                                requireContext(),
                                mapConfiguration.walkCircles?.iconResName,
                                0
                            ),
                            id = "walkCircles",
                            selected = mobilityMapState?.walkCirclesEnabled == true
                        )
                    )
                }

                layerAdapter.submitList(layerSettings)
                // The whole layer section is hidden when no row qualifies.
                layerSettingsGroup.isGone = layerSettings.isEmpty()
            }

        layerList.adapter = layerAdapter

        // Both titles are marked as accessibility headings; a view missing from the layout is
        // skipped by the safe call.
        view.findViewById<View?>(R.id.text_map_overlay_mode_title)
            ?.let { ViewCompatHelper.setAccessibilityHeading(it, true) }
        view.findViewById<View?>(R.id.text_map_overlay_layer_title)
            ?.let { ViewCompatHelper.setAccessibilityHeading(it, true) }

        // Anchors the dialog window to the top right; nothing happens if the dialog has no window.
        requireDialog().window?.setGravity(Gravity.TOP or Gravity.RIGHT)
    }
}
