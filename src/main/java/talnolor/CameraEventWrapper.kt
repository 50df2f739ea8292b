/*
 * Supplies an already built camera event; loading ignores the context, which may be null.
 */
package talnolor

import android.content.Context
import de.talnolor.maps.events.CameraEvent

class CameraEventWrapper(private val cameraEvent: CameraEvent) : CameraEventSource() {
    override suspend fun loadCameraEvent(context: Context?): CameraEvent = cameraEvent
}
