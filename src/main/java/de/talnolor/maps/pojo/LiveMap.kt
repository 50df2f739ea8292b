package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Serialized with kotlinx.serialization, so every property default is used when the key is absent
 * from the input. An empty config therefore yields the feature disabled, with train-number option,
 * 3D follow, auto route and realtime hint on. Only enabled is var and can change after decoding.
 */
@Serializable
data class LiveMap(
    var enabled: Boolean = false, // Whether the feature itself is enabled
    val optionTrainNumbers: Boolean = true, // Whether the option to show the train number is available on the map screen
    val multiTrainClick: Boolean = false, // Whether it is allowed to click at an area with multiple trains
    val followTrain3D: Boolean = true,
    val zugposModes: List<String> = emptyList(),
    val products: List<LiveMapProduct> = emptyList(),
    val stationInfos: Boolean = false,
    val journeyFilter: Boolean = false,
    val connectionFilter: Boolean = false,
    val livemapButton: Boolean = false,
    val stationFilter: Boolean = false,
    val uicFilter: String? = null,
    val stationFilterAsButton: Boolean = false,
    val autoShowRoute: Boolean = true, // If enabled the route for a train is shown automatically
    val drawRealtimeHint: Boolean = true, // If enabled a hint about realtime data is shown in Live Map
    val hideRouteDetailsButton: Boolean = false, // If enabled the button to show more route details is not shown
    val showTrainNumberOption: Boolean = false,
    val toolboxToggle: Boolean = false,
    val useOnlineProducts: Boolean = false
)
