package talnolor

import android.graphics.Bitmap
import android.view.MenuItem
import com.google.android.material.navigation.NavigationView
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.ImageCropper
import de.talnolor.utils.PhotoCallback

/**
 * Picture source of the emergency contact edit screen: a photo from the camera or the gallery,
 * cropped to an oval, or no picture at all. The result goes to the screen's contact editor.
 */
class ContactImagePicker(private val fragment: EmergencyContactsEditFragment) : NavigationView.OnNavigationItemSelectedListener {

    private val photoCallback = object : PhotoCallback {
        override fun onPhotoTaken(photo: Bitmap?) {
            // A missing photo leaves the current picture unchanged.
            photo?.let {
                fragment.contactEditor.contactImage.value = GraphicUtils.toDrawable(it, fragment.requireContext())
            }
        }

        override fun onPhotoError(code: PhotoCallback.ErrorCode) {
        }
    }

    /** Created with the fragment, since the cropper registers its result launchers at once. */
    private val imageCropper = ImageCropper(fragment.requireContext(), fragment, photoCallback)

    fun takePhoto() {
        imageCropper.checkCameraPermissionTakePhotoAndCrop()
    }

    fun chooseFromGallery() {
        imageCropper.chooseGalleryPhotoAndCrop()
    }

    /** The contact goes back to the placeholder picture. */
    fun removeImage() {
        fragment.contactEditor.contactImage.value = null
    }

    /** An item of the picture menu (haf_emergency_contacts_edit_contact_image_menu) was chosen. */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            de.talnolor.spf.R.id.emergency_contact_image_camera -> takePhoto()
            de.talnolor.spf.R.id.emergency_contact_image_gallery -> chooseFromGallery()
            de.talnolor.spf.R.id.emergency_contact_image_remove -> removeImage()
            else -> return false
        }
        return true
    }
}
