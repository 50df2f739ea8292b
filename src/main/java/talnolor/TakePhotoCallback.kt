/*
 * Handles the results of a photo capture. A missing camera permission starts a camera permission
 * request through the launcher, and any other error shows a long toast. A taken photo is turned
 * into a drawable and offered to the host's photo channel with trySend, which never suspends and
 * drops the result if the channel cannot take it; a null bitmap is ignored.
 */
package talnolor

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import de.talnolor.spf.R
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.PhotoCallback
import de.talnolor.utils.UiUtils

class TakePhotoCallback(val listener: PhotoHost, val context: Context, val permissionLauncher: ActivityResultLauncher<Array<String>>) :
    PhotoCallback {
    override fun onPhotoError(errorCode: PhotoCallback.ErrorCode) {
        if(errorCode == PhotoCallback.ErrorCode.CAMERA_PERMISSION_MISSING){
            permissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
        } else {
            UiUtils.showToast(context, R.string.haf_takemethere_photo_error, Toast.LENGTH_LONG)
        }
    }

    override fun onPhotoTaken(bitmap: Bitmap?) {
        bitmap?.let {
            listener.photoChannel.trySend(PhotoResult(
                GraphicUtils.toDrawable(it, context), null))
        }
    }
}
