/*
 * A coroutine scope that runs on the main thread under its own job, holds the crop view weakly,
 * and caps decoded image size by screen size; Result carries one load's outcome or its error.
 */
package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.canhub.cropper.CropImageView
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class CropBitmapLoader(
    val context: Context,
    cropImageView: CropImageView,
    val uri: Uri
) : CoroutineScope {
    private val cropImageRef = WeakReference(cropImageView)

    /**
     * Cancelling this job cancels every coroutine started in this scope.
     */
    var job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.plus(job)

    val maxWidth: Int
    val maxHeight: Int

    init {
        // limit the decoded size to the screen size in density-independent pixels
        val metrics = cropImageView.resources.displayMetrics
        // With density 2.0 and a width of 1080 px, maxWidth is 540; a density of 1 or below leaves
        // the raw pixels unchanged.
        val densityAdj = if (metrics.density > 1) 1.0 / metrics.density else 1.0
        maxWidth = (metrics.widthPixels * densityAdj).toInt()
        maxHeight = (metrics.heightPixels * densityAdj).toInt()
    }

    data class Result(
        val uri: Uri,
        val bitmap: Bitmap?,
        val loadSampleSize: Int,
        val degreesRotated: Int,
        val flipHorizontally: Boolean,
        val flipVertically: Boolean,
        val error: Exception?
    )
}
