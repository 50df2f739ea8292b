/*
 * Sets settings-screen enablement: true only when the screen is open, the map is in the foreground
 * and the configuration enables it; null counts as false.
 */
package de.talnolor.map.viewmodel

import androidx.lifecycle.MediatorLiveData as AppLiveData
import talnolor.setBooleanValue

internal class SettingsScreenEnabledComputation(
    private val liveData: AppLiveData<Boolean>,
    private val model: MapViewModel
) : Function0<Unit> {
    override fun invoke() {
        liveData.setBooleanValue(
            model.settingsScreenOpen.value == true && (
                    model.isMapInForeground.value == true &&
                        model.mapConfigLiveData.value?.isSettingsScreenEnabled == true)
        )
    }
}
