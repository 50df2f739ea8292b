/*
 * Runs a one-to-one oval crop flow on an image taken by the camera or picked from the gallery, and
 * turns the cropped image into a bitmap that is transparent outside a filled oval before handing
 * it to a PhotoCallback. Both activity-result launchers are registered while the object is
 * constructed, so an instance has to be created before its ActivityResultCaller is started, as
 * AndroidX requires. A camera request first checks the CAMERA permission and asks for it if it is
 * missing. A grant re-enters the same check, which then starts the crop.
 */
package de.talnolor.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.provider.MediaStore
import com.canhub.cropper.CropImageView
import de.talnolor.common.R
import androidx.activity.result.ActivityResultCaller
import com.canhub.cropper.CropImage.CancelledResult as CancelledCropResult
import androidx.core.content.ContextCompat
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions

class ImageCropper(
    private val context: Context,
    activityResultCaller: ActivityResultCaller,
    callback: PhotoCallback
) {

    /**
     * Receives the crop result. On success the image at uriContent is decoded, masked to an oval
     * and passed to onPhotoTaken, which also gets null when no bitmap was produced. A cancel and
     * any other failure are reported with different error codes.
     */
    private val cropLauncher = activityResultCaller.registerForActivityResult(
        CropImageContract()
    ) { result ->
        if (result.isSuccessful) {
            // Covers MediaStore.Images.Media.getBitmap, which is used only below Android P, where
            // ImageDecoder is unavailable.
            @Suppress("DEPRECATION")
            val croppedBitmap: Bitmap? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ImageDecoder.decodeBitmap(
                    ImageDecoder.createSource(context.contentResolver, result.uriContent!!)
                ).copy(Bitmap.Config.RGBA_F16, true)
            } else {
                MediaStore.Images.Media.getBitmap(context.contentResolver, result.uriContent)
            }.let { bitmap ->
                bitmap?.let {
                    val width = bitmap.width
                    val height = bitmap.height
                    val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(output)
                    val paint = Paint().apply {
                        isAntiAlias = true
                    }
                    // Clears the canvas to transparent so that everything outside the oval stays
                    // see-through.
                    canvas.drawARGB(0, 0, 0, 0)
                    paint.color = 0xFF424242.toInt()
                    // The oval spans the whole bitmap, and the crop is fixed at 1:1, so a square
                    // result gets a circle; for example, a 96×96 image gets a circle with a
                    // diameter of 96.
                    canvas.drawOval(RectF(0f, 0f, width.toFloat(), height.toFloat()), paint)
                    // With SRC_IN, the next draw keeps source pixels only where the oval already
                    // covers the destination. The photo therefore shows inside the oval, and the
                    // paint color set above never appears in the result.
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    canvas.drawBitmap(bitmap, 0f, 0f, paint)
                    // Only output is passed on, so the source bitmap is released as soon as it has
                    // been drawn.
                    bitmap.recycle()
                    output
                }
            }
            callback.onPhotoTaken(croppedBitmap)
        } else {
            if (result is CancelledCropResult) { // cancelled by user
                callback.onPhotoError(PhotoCallback.ErrorCode.CANCELED_BY_USER)
            } else { // failed
                callback.onPhotoError(PhotoCallback.ErrorCode.UNKNOWN)
            }
        }
    }
    /**
     * Only the CAMERA entry of the result matters. A grant runs the permission check again, which
     * now passes and starts the camera crop. A denial or a missing entry reports
     * CAMERA_PERMISSION_MISSING.
     */
    private val permissionLauncher = activityResultCaller.registerForActivityResult(
        RequestMultiplePermissions()
    ) { results ->
        if (results[Manifest.permission.CAMERA] == true) {
            checkCameraPermissionTakePhotoAndCrop()
        } else {
            callback.onPhotoError(PhotoCallback.ErrorCode.CAMERA_PERMISSION_MISSING)
        }
    }

    /**
     * Width and height are requested from the same dimension resource and applied with
     * RESIZE_INSIDE, which keeps the fixed 1:1 ratio. The crop screen is tinted with the app's
     * colors.
     */
    private fun startCrop(camera: Boolean, gallery: Boolean) {
        cropLauncher.launch(
            CropImageContractOptions(
                null,
                CropImageOptions(
                    imageSourceIncludeGallery = gallery,
                    imageSourceIncludeCamera = camera,
                    cropShape = CropImageView.CropShape.OVAL,
                    cornerShape = CropImageView.CropCornerShape.OVAL,
                    fixAspectRatio = true,
                    aspectRatioX = 1,
                    aspectRatioY = 1,
                    outputRequestWidth = context.resources.getDimensionPixelSize(R.dimen.haf_imagecropper_icon_size),
                    outputRequestHeight = context.resources.getDimensionPixelSize(R.dimen.haf_imagecropper_icon_size),
                    outputRequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_INSIDE,
                    activityBackgroundColor = context.getColor(R.color.haf_background),
                    toolbarColor = context.getColor(R.color.haf_actionbar_background),
                    toolbarTitleColor = context.getColor(R.color.haf_actionbar_text),
                    toolbarBackButtonColor = context.getColor(R.color.haf_actionbar_text),
                )
            )
        )
    }

    /**
     * Entry point for the camera path. If the permission is already granted, it starts the crop
     * with only the camera source. Otherwise it asks for the permission, and the answer arrives in
     * permissionLauncher.
     */
    fun checkCameraPermissionTakePhotoAndCrop() {
        if (
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            startCrop(camera = true, gallery = false)
        } else {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.CAMERA
                )
            )
        }
    }

    /**
     * The gallery path runs no permission check here and goes straight to the crop with only the
     * gallery source.
     */
    fun chooseGalleryPhotoAndCrop() {
        startCrop(camera = false, gallery = true)
    }
}
