package talnolor

import talnolor.AppConfig as SettingsStore
import android.animation.ValueAnimator
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.BearingUpdateMode
import de.talnolor.maps.utils.FollowCurrentPositionHandlerLifeCyclerObserverClosure
import de.talnolor.positioning.BearingProvider
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.LocationServiceRequest

/**
 * Switches the map out of follow-current-position mode and restores the regular display. It
 * watches the owner's lifecycle from construction on.
 */
class FollowCurrentPositionHandler(
    val mapViewModel: MapViewModel,
    val lifecycleOwner: LifecycleOwner,
    val context: Context,
    val marker: Connection?,
    val recenterCamera: () -> Unit,
    val followingStateChange: (Boolean) -> Unit
) {

    val routeWidth: Float = context.resources.getDimension(R.dimen.haf_map_route_width)

    val routeWidthInFollowMode: Float =
        context.resources.getDimension(R.dimen.haf_map_route_width_in_follow_mode)

    val animationDuration =
        context.resources.getInteger(R.integer.haf_map_animation_duration).toLong()

    var hasLocation = false
    var lastLocationTime: Long? = null
    var following = false
    var lastBearing = 0f

    /**
     * The same listener instances must be passed when deregistering, so they are created once per
     * handler.
     */
    val accuracyListener =
        LowCompassAccuracyListener(this)

    val bearingListener = SearchListener(11, this)

    val locationRequest: LocationServiceRequest =
        LocationServiceRequest(NearbyLocationListener(this)).setInterval(100)

    companion object {
        // Falls back to 50 when the config lacks the key.
        val quickWalkFlyoutMaxAccuracy =
            MainConfig.instance.getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_ACCURACY", 50)
    }

    var wasFollowing = false

    init {
        val observer = FollowCurrentPositionHandlerLifeCyclerObserverClosure(this)
        lifecycleOwner.lifecycle.addObserver(observer)
    }

    /**
     * Does nothing unless following, so repeated calls are harmless.
     */
    fun stopFollowing() {
        if (following) {
            // The flag is cleared before the callbacks run, so anything they trigger sees the
            // handler as no longer following.
            following = false
            followingStateChange(false)
            recenterCamera()
            // Location updates, the bearing mode and both bearing listeners are released together.
            // A skipped one would keep the map driven by position or compass.
            LocationServiceFactory.getLocationService(context).cancelRequest(locationRequest)
            mapViewModel.bearingMode.postUi(BearingUpdateMode.REGULAR)
            BearingProvider.getInstance(context).deregisterListener(bearingListener)
            BearingProvider.getInstance(context).removeAccuracyListener(accuracyListener)
            // Animates the route line from its follow-mode width back to its normal width over
            // animationDuration milliseconds.
            marker?.let { currentMarker ->
                ValueAnimator
                    .ofFloat(routeWidthInFollowMode, routeWidth)
                    .apply {
                        duration = animationDuration
                        addUpdateListener(RouteWidthAnimationListener(mapViewModel, currentMarker))
                    }
                    .start()
            }
            // Runs only when the custom position marker setting is on, which is the default.
            if (SettingsStore.instance
                    .getBoolean("QUICK_WALK_CUSTOM_POSITION_MARKER", true)
            ) {
                mapViewModel.mapScreenRequests.postUi(ScreenPoint(0, 0))
            }
        }
    }
}
