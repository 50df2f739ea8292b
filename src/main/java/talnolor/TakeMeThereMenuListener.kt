/*
 * Handles clicks in the take-me-there popup menu. Each of four items either opens the
 * icon-selection or initials-edit screen, with arguments built from the previous choice, or starts
 * a camera or gallery photo crop. The picker's callback is notified before dispatching. After a
 * handled item, a tracking event tagged with the chosen type is sent when a tracking key is set.
 */
package talnolor

import android.os.Bundle
import android.view.MenuItem
import de.talnolor.data.history.SmartLocationResourceProvider
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.IconPickerImplementation
import androidx.appcompat.widget.PopupMenu as MenuPopup

class TakeMeThereMenuListener(
    private val iconPicker: IconPickerImplementation,
    private val previousIcon: IconPicker.TakeMeThereResult?,
    private val name: String?,
    private val trackingKey: String?,
) : MenuPopup.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The callback fires on every click, including items that end up unhandled and return
        // false.
        iconPicker.callback?.onSelected()
        val imageCropper = iconPicker.imageCropper

        val type: String

        when (item.itemId) {
            R.id.menu_takemethere_icon -> {
                iconPicker.viewNavigation.showViewAt(
                    TakeMeThereIconSelectionScreen().apply {
                        arguments = Bundle().apply {
                            // Entries are added only when present, so a missing previous icon or
                            // request key leaves that key out of the bundle.
                            previousIcon?.iconKey?.let {
                                putString("TakeMeThereIconSelectionScreen.icon", it)
                            }
                            iconPicker.iconRequestKey?.let {
                                putString("TakeMeThereIconSelectionScreen.requestKey", it)
                            }
                        }
                    },
                    7
                )

                type = "icon"
            }
            R.id.menu_takemethere_initials -> {
                iconPicker.viewNavigation.showViewAt(
                    TakeMeThereInitialsEditScreen().apply {
                        arguments = Bundle().apply {
                            // Prefers the previous choice's initials, and derives initials from
                            // the name only when those are absent; with neither, no suggestion is
                            // passed.
                            val initialsSuggestion = previousIcon?.initials
                                ?: name?.let { SmartLocationResourceProvider.makeInitials(it) }

                            initialsSuggestion?.let {
                                putString("TakeMeThereInitialsEditScreen.initials", it)
                            }
                            iconPicker.initialsRequestKey?.let {
                                putString("TakeMeThereInitialsEditScreen.requestKey", it)
                            }
                        }
                    },
                    7
                )

                type = "initials"
            }
            R.id.menu_takemethere_camera -> {
                imageCropper.checkCameraPermissionTakePhotoAndCrop()

                type = "camera"
            }
            R.id.menu_takemethere_gallery -> {
                imageCropper.chooseGalleryPhotoAndCrop()

                type = "album"
            }
            else -> return false
        }

        // Every handled branch assigns type, so it is set here; unknown items have already
        // returned false without tracking.
        trackingKey?.let {
            Webbug.trackEvent(it, Webbug.KeyValue("type", type))
        }

        return true
    }
}
