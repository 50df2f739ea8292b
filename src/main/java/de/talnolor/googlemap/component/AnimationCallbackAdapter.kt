package de.talnolor.googlemap.component

import de.talnolor.maps.MapAnimationCallback

import talnolor.GoogleMapWrapper

/**
 * Ties a camera move task to the animation callback that the map reports back to.
 */
class AnimationCallbackAdapter(val cameraMoveTask: GoogleMapComponent.CameraMoveTask, val callback: MapAnimationCallback) : GoogleMapWrapper.MapCallback
