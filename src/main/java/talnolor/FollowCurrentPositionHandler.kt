package talnolor

import talnolor.AppConfig as SettingsStore
import android.Manifest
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
import de.talnolor.utils.hasPermission

/**
 * Switches the map out of follow-current-position mode and restores the regular display. It
 * watches the owner's lifecycle from construction on.
 */
class FollowCurrentPositionHandler(
    val mapViewModel: MapViewModel,
    @JvmField val lifecycleOwner: LifecycleOwner,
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

    /** Whether a low compass accuracy is still to be warned about; the warning shows once. */
    @JvmField
    var showAccuracyWarning = true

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

    /** Set while the follow mode is paused because the owner was paused. */
    @JvmField
    var pausedByLifecycle = false

    /** Resumes following after a pause, if it was following when paused. */
    @JvmField
    val callback: () -> Unit = {
        if (wasFollowing) {
            wasFollowing = false
            checkAndStart()
        }
    }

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

    /**
     * Starts following the current position, unless it follows already or the location permission
     * is missing: location and compass updates drive the map, and the route line is widened.
     */
    fun checkAndStart() {
        if (following || !context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return
        }
        following = true
        followingStateChange(true)
        LocationServiceFactory.getLocationService(context).requestLocation(locationRequest)
        mapViewModel.bearingMode.postUi(BearingUpdateMode.ACTIVE_COMPASS)
        BearingProvider.getInstance(context).registerListener(bearingListener, null, 0L)
        BearingProvider.getInstance(context).addAccuracyListener(accuracyListener)
        marker?.let { currentMarker ->
            ValueAnimator
                .ofFloat(routeWidth, routeWidthInFollowMode)
                .apply {
                    duration = animationDuration
                    addUpdateListener(RouteWidthAnimationListener(mapViewModel, currentMarker))
                }
                .start()
        }
    }

    /** Stops following (the user ended it). */
    fun stop() {
        wasFollowing = false
        stopFollowing()
    }

    /** Stops following, e.g. before the camera is moved to show something else. */
    fun disable() {
        stop()
    }

    /** Stops following while the owner is paused; [callback] resumes it. */
    fun pause() {
        wasFollowing = following
        stopFollowing()
    }
}
