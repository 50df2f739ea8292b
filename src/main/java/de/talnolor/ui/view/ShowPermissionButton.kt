package de.talnolor.ui.view

import android.content.Context

open class ShowPermissionButton(context: Context) : SettingsButton(context) {

    companion object {
        /**
         * Zero sets no flags; subclasses can use it as a neutral flag value.
         */
        const val NO_FLAGS = 0
    }
}
