package de.talnolor.ui.view

import android.content.Context
import de.talnolor.utils.PermissionUtils
import talnolor.PermissionItem

open class ShowPermissionButton(context: Context) : SettingsButton(context) {

    /**
     * Shows the permission state of [item] as the button's status: granted uses the item's "on"
     * text, limited (for example location only while the app is in use) its foreground text, and
     * revoked or unknown its "off" text.
     */
    fun setPermissionState(item: PermissionItem, state: PermissionUtils.PermissionGroupState?) {
        when (state) {
            PermissionUtils.PermissionGroupState.GRANTED -> setStatus(item.onTextRes, true)
            PermissionUtils.PermissionGroupState.LIMITED -> setStatus(item.foregroundTextRes, true)
            else -> setStatus(item.offTextRes, false)
        }
    }

    companion object {
        /**
         * Zero sets no flags; subclasses can use it as a neutral flag value.
         */
        const val NO_FLAGS = 0
    }
}
