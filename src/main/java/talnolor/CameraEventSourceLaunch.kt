package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads the camera event in the owner's lifecycle scope and hands it to [block] (as a
 * [CameraEventWrapper2], which can be applied to the vendor map view).
 */
fun CameraEventSource.launch(context: Context, owner: LifecycleOwner, block: (CameraEventWrapper2) -> Unit): Job =
    owner.lifecycleScope.launch {
        val event = loadCameraEvent(context)
        block(event as? CameraEventWrapper2 ?: CameraEventWrapper2(event.center, event.toZoomPositionBuilder()))
    }
