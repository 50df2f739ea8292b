/*
 * Picks the map follow mode from the last camera event, the selected location ID and the location
 * search flag, checked in that order.
 */
package de.talnolor.map.viewmodel

import de.talnolor.maps.events.CameraEvent
import de.talnolor.utils.livedata.Event
import talnolor.MapFollowMode

object MapFollowModeResolver : Function3<Event<CameraEvent>?, String?, Boolean?, MapFollowMode> {
    override fun invoke(
        changeEvent: Event<CameraEvent>?,
        locationId: String?,
        locationSearchEnabled: Boolean?
    ): MapFollowMode {
        return when {
            // With no location the mode is NONE, even if the user moved the camera.
            locationId == null -> MapFollowMode.NONE
            locationSearchEnabled == true -> MapFollowMode.FREE
            changeEvent?.peek()?.userInteraction == true -> MapFollowMode.FREE
            else -> MapFollowMode.FOLLOW
        }
    }
}
