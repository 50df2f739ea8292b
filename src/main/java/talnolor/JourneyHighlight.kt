package talnolor

import de.talnolor.maps.events.CameraEvent
import de.talnolor.utils.livedata.Event

/**
 * What the map highlights of a journey: the last camera event, the handle data of the journey
 * and whether map data is shown meanwhile.
 */
data class JourneyHighlight(
    val cameraEvent: Event<CameraEvent>?,
    val journeyHandleData: String?,
    val showingMapData: Boolean,
)
