package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads the camera event in the owner's lifecycle scope and hands it to [block] (as a
 * [CenteredCameraEvent], which can be applied to the vendor map view).
 */
fun CameraEventSource.launch(context: Context, owner: LifecycleOwner, block: (CenteredCameraEvent) -> Unit): Job =
    owner.lifecycleScope.launch {
        val event = loadCameraEvent(context)
        block(event as? CenteredCameraEvent ?: CenteredCameraEvent(event.center, event.toZoomPositionBuilder()))
    }
