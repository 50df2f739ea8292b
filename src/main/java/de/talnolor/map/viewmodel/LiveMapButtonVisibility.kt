/*
 * Writes live map button visibility, worked out from a map configuration, into the given live
 * data.
 */
package de.talnolor.map.viewmodel

import de.talnolor.maps.data.MapConfiguration
import androidx.lifecycle.MediatorLiveData as AppLiveData
class LiveMapButtonVisibility(private val liveData: AppLiveData<Boolean>) :
    (MapConfiguration) -> Unit {
    override fun invoke(config: MapConfiguration) {
        val liveMapConfig = config.liveMapConfiguration
        // The button flag must be set and the two filter flags must not both be true; for example,
        // both true hides the button.
        liveData.value = if (liveMapConfig != null) {
            liveMapConfig.livemapButton
                    && (!liveMapConfig.connectionFilter || !liveMapConfig.journeyFilter)
        } else {
            false
        }
    }
}
