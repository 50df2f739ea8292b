/*
 * Recomputes location search enablement: on when the configuration enables it, or when the map is
 * both in the foreground and ready; null values count as false.
 */
package de.talnolor.map.viewmodel

import androidx.lifecycle.MediatorLiveData as AppLiveData
import talnolor.setBooleanValue

internal class LocationSearchEnabledComputation(
    private val liveData: AppLiveData<Boolean>,
    private val model: MapViewModel
) : Function0<Unit> {
    override fun invoke() {
        liveData.setBooleanValue(
            model.mapConfigLiveData.value?.isLocationSearchEnabled == true
                    || (model.isMapInForeground.value == true &&
                        model.isMapReady.value == true)
        )
    }
}
