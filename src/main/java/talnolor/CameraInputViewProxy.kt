package talnolor

import android.view.View

/**
 * The camera text input view of the optional camera module (loaded by class name in
 * [CameraInputFragment]): it makes the preview view and starts the camera that feeds it.
 */
interface CameraInputViewProxy {
    /** The view showing the camera preview; it replaces the screen's preview stub. */
    fun createPreviewView(): View

    /** Starts the camera and its preview. */
    fun startCamera()
}
