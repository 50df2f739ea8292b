/*
 * Hands a finished crop result to the listener of the view returned by owner.f.get(), but only
 * while the given coroutine scope is still active and that view is still reachable. Before calling
 * the listener it gathers the view's current crop geometry, scales the held bitmap's size back up
 * by the loaded sample size, and adds the result's own values. If no view receives the result, the
 * cropped bitmap held in result.a is recycled here.
 */
package talnolor

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import com.canhub.cropper.CropImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import com.canhub.cropper.BitmapCroppingWorkerJob

class CropResultDelivery(private val owner: BitmapCroppingWorkerJob, result: BitmapCroppingWorkerJob.a) {
    private val result = result

    fun deliver(scope: CoroutineScope) {
        // Set as soon as a view is found, even if it has no listener, so the bitmap is recycled
        // only when the scope is inactive or the view is gone.
        var isDelivered = false

        // the result is only handed to the crop image view while the scope is still active
        if (scope.isActive) {
            val cropView = owner.f.get()
            if (cropView != null) {
                isDelivered = true
                with(cropView) {
                    M = null
                    k()
                    val listener: CropImageView.e? = C
                    if (listener != null) {
                        val imageUri: Uri? = D
                        val uri: Uri? = result.b
                        val error: Exception? = result.c
                        val cropPoints: FloatArray = d()
                        val cropRect: Rect? = e()
                        val loadedSampleSize: Int = E
                        val originalBitmap: Bitmap? = m
                        // Scales the held bitmap back up to full size: a 500x400 bitmap with
                        // loadedSampleSize 2 gives Rect(0, 0, 1000, 800). It is null when the view
                        // holds no bitmap.
                        val fullCropRect: Rect? = if (originalBitmap == null) null else Rect(
                            0,
                            0,
                            originalBitmap.width * loadedSampleSize,
                            originalBitmap.height * loadedSampleSize
                        )
                        val orgRotation: Int = o
                        val sampleSize: Int = result.d
                        listener.v(this, CropImageView.b(imageUri, uri, error, cropPoints, cropRect, fullCropRect, orgRotation, sampleSize))
                    }
                }
            }
        }
        // if not delivered the result then need to recycle the resulted cropped bitmap
        if (!isDelivered) result.a?.recycle()
    }
}
