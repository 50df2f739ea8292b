package talnolor

import de.talnolor.data.Journey
import de.talnolor.data.MatchingJourney
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max

/**
 * Follow mode of the live map: the camera follows the vehicle of one journey (the target). The
 * animation hosts move the map along with the followed vehicle; listeners learn when the mode
 * changes. State changes are made while holding this controller's lock.
 */
class FollowModeController(
    val mapViewModel: MapViewModel,
    /** False where the map cannot follow a vehicle; the flyouts then hide the follow button. */
    val followSupported: Boolean = true
) {
    /** The journey whose vehicle is followed. */
    class FollowTarget(val journey: Journey)

    /** Whether the follow mode is on, and for which target. */
    class State(val active: Boolean, val target: FollowTarget?)

    fun interface Listener {
        fun onFollowModeChanged(active: Boolean, target: FollowTarget?)
    }

    /** Moves the map along with the followed vehicle. */
    fun interface AnimationHost {
        fun update(animate: Boolean, target: FollowTarget)
    }

    /** Centres the map on the followed vehicle where its marker is (the position last worked out for the marker). */
    @JvmField
    var primaryHost: AnimationHost? = AnimationHost { animate, target ->
        (target.journey as? MatchingJourney)?.getCurrentPos(0, null, false)?.let {
            mapViewModel.zoomToBuilder(ZoomPositionBuilder().setBoundsValue(it).setIsAnimated(animate).setZoomValue(mapViewModel.zoomLevel.value))
        }
    }

    @JvmField
    var secondaryHost: AnimationHost? = null

    var state: State = State(false, null)
        private set

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun isFollowModeActive(): Boolean = synchronized(this) { state.active }

    /**
     * Makes the target's journey the target, following it if the follow mode is on ([follow]: it stays as it is),
     * or ends the follow mode with null. The view model's tracked journey is set to the followed one, none when off.
     */
    fun setTarget(target: FollowTarget?, follow: Boolean = isFollowModeActive()) {
        val newState = synchronized(this) {
            State(target != null && follow, target).also { state = it }
        }
        mapViewModel.trackedJourneyId.postUi(newState.target?.takeIf { newState.active }?.journey?.handle?.data)
        listeners.forEach { it.onFollowModeChanged(newState.active, newState.target) }
    }

    /** Follows the vehicle of the journey. */
    fun setJourney(journey: Journey?) {
        setTarget(journey?.let { FollowTarget(it) }, true)
    }

    /**
     * Moves the camera to the current position of the journey's vehicle, where its marker is (the position last worked
     * out for the journey of the latest load, as [primaryHost] does), zoomed in at least to [minZoomLevel]; a journey
     * without a position leaves the camera where it is.
     */
    fun focusJourney(journey: Journey?, minZoomLevel: Int) {
        val current = journey?.let { mapViewModel.journeysByKey.value?.get(it.handle.data) } as? MatchingJourney
        val position = current?.getCurrentPos(0, null, false) ?: return
        val zoom = max(mapViewModel.zoomLevel.value ?: 0f, minZoomLevel.toFloat())
        mapViewModel.zoomToBuilder(ZoomPositionBuilder().setBoundsValue(position).setZoomValue(zoom).setIsAnimated(true))
    }
}
