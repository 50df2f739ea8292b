package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.view.View

/**
 * Lets the user pick the icon of a take-me-there location: a predefined icon, initials, a photo
 * taken with the camera or one chosen from the gallery. The choice is reported to the callback set
 * with [setCallback].
 */
interface IconPicker {

    /**
     * Sets the callback that receives the picked icons; results arrive while the picker's owner is
     * alive.
     */
    fun setCallback(callback: TakeMeThereCallback)

    /**
     * Offers the icon sources in a menu at [anchorView] (or runs the only one at once).
     *
     * @param oldResult the icon chosen so far, preselected in the icon and initials screens
     * @param resultKey the tracking event of the choice, none when null
     * @param name the location's name, from which initials are suggested
     */
    fun selectIcon(context: Context, anchorView: View, oldResult: TakeMeThereResult?, resultKey: String?, name: String?)

    /**
     * Receives what the user picked.
     */
    interface TakeMeThereCallback {
        /** An icon source was chosen from the menu. */
        fun onSelected() {}

        /** A photo was taken or chosen and cropped. */
        fun onPhotoTaken(result: TakeMeThereResult)

        /** A predefined icon or initials were chosen. */
        fun onCustomImageSelected(result: TakeMeThereResult)

        /** The picking ended, with or without a result. */
        fun onClose() {}
    }

    /**
     * One picked icon: a predefined icon by its key, a bitmap or initials; [type] tells which.
     */
    data class TakeMeThereResult(
        val iconKey: String? = null,
        val bitmap: Bitmap? = null,
        val initials: String? = null,
        val type: Int = TYPE_ICON,
    ) {
        /** A photo. */
        constructor(bitmap: Bitmap) : this(null, bitmap, null, TYPE_PHOTO)

        /**
         * The result of the initials screen: the entered initials, or the suggested ones when none
         * were entered.
         */
        constructor(initials: String?, fallbackInitials: String?) :
            this(null, null, initials ?: fallbackInitials, TYPE_INITIALS)

        companion object {
            const val TYPE_ICON = 1
            const val TYPE_PHOTO = 2
            const val TYPE_INITIALS = 3
        }
    }
}
