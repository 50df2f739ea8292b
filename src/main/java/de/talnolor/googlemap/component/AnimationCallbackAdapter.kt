package de.talnolor.googlemap.component

import de.talnolor.maps.MapAnimationCallback

import com.google.android.gms.maps.GoogleMap

/**
 * Ties a camera move task to the animation callback that the map reports back to.
 */
class AnimationCallbackAdapter(val cameraMoveTask: GoogleMapComponent.CameraMoveTask, val callback: MapAnimationCallback) : GoogleMap.CancelableCallback {
    override fun onFinish() {
        callback.animationFinished()
    }

    // A cancelled animation has ended too, so the callback is told as well.
    override fun onCancel() {
        callback.animationFinished()
    }
}
