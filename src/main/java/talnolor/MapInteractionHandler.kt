package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Tracks whether the user is interacting with the map (touching, dragging, zooming).
 */
class MapInteractionHandler {
    val state: LiveData<Boolean> = MutableLiveData(false)
}
