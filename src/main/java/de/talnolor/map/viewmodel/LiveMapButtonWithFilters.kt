/*
 * Recomputes live map button visibility each time a new connection and journey filter arrives,
 * using the model's current map configuration.
 */
package de.talnolor.map.viewmodel

import androidx.lifecycle.MediatorLiveData as AppLiveData
import talnolor.ConnectionJourneyFilter

internal class LiveMapButtonWithFilters(
    private val liveData: AppLiveData<Boolean>,
    private val model: MapViewModel
) : (ConnectionJourneyFilter) -> Unit {
    override fun invoke(filter: ConnectionJourneyFilter) {
        // When both filter flags are set, the button still shows once the filter holds a
        // connection or a journey; a missing config or live map config gives false.
        liveData.value =
            model.mapConfigLiveData.value?.let { config ->
                config.liveMapConfiguration?.let { liveMapConfig ->
                    liveMapConfig.livemapButton
                            && (!liveMapConfig.connectionFilter
                            || !liveMapConfig.journeyFilter
                            || filter.connectionFilter != null
                            || filter.journeyFilter != null)
                }
            } ?: false
    }
}
