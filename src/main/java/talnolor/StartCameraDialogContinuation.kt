package talnolor

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope

/**
 * Starts the camera preview of [fragment] when the camera permission is granted; otherwise asks for
 * the permission. [completion] is not used.
 */
class StartCameraDialogContinuation(
    private val fragment: CameraInputFragment,
    private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.context ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            fragment.startPreview()
        } else {
            fragment.getPermissionsRequest()?.launch(arrayOf(Manifest.permission.CAMERA))
        }
    }
}
