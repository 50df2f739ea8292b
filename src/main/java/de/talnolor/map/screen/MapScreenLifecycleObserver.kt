/*
 * Pauses and restores live-map activity as the map screen's lifecycle changes.
 */
package de.talnolor.map.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import talnolor.LiveMapLoader

internal class MapScreenLifecycleObserver(
    private val mapScreen: MapScreen
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // With no live-map state yet, every event is ignored.
        val mapData = mapScreen.viewModel.liveMapState.value ?: return

        // Pausing refreshes journeys and stops animation only when the live map is enabled. On
        // resume the state is reapplied whether it is enabled or not.
        if (mapData.enabled && event == Lifecycle.Event.ON_PAUSE) {
            (mapScreen.previewController as LiveMapLoader).refreshJourneys(true)
            mapScreen.mapPresenter.stopAnimation(true)
        } else if (event == Lifecycle.Event.ON_RESUME) {
            MapScreen.updateLiveMapState(mapScreen, mapData)
        }
    }
}
