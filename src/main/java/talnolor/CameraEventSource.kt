package talnolor

import android.content.Context
import de.talnolor.maps.events.CameraEvent

/**
 * Gives the camera event a map moves to, made when it is asked for.
 */
abstract class CameraEventSource {
    abstract suspend fun loadCameraEvent(context: Context?): CameraEvent
}
