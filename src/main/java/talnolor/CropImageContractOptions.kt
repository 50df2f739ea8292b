/*
 * Carries an optional image Uri together with the CropImageOptions that apply when cropping it.
 */
package talnolor

import android.net.Uri
import com.canhub.cropper.CropImageOptions

data class CropImageContractOptions(
    val uri: Uri? = null,
    val cropImageOptions: CropImageOptions,
)
