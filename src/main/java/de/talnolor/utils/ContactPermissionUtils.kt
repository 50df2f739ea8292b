package de.talnolor.utils

import android.Manifest
import android.content.Context
import talnolor.MapStorage

class ContactPermissionUtils {
    companion object {
        const val CONTACTS_PERMISSION_APP_START_COUNT: String = "contacts_permission_app_start_count"

        /**
         * save in preferences if the dialog has been closed by user.
         */
        fun setUserClosedPermissionInfo(userClosed: Boolean) {
            val map = MapStorage.getMap("firststart")
            // A close date already recorded and no close by the user means the dialog is marked
            // closed for good; any other call overwrites the close date with the current time.
            if (map.get("contacts_permission_dialog_closed_by_user_date") != null && !userClosed)
                map.put("contacts_permission_dialog_closed_by_user", "1")
            else
                map.put("contacts_permission_dialog_closed_by_user_date", System.currentTimeMillis().toString())
        }

        /**
         * check if the inforview should be displayed
         */
        fun shouldShowContactPermissionView(): Boolean {
            val prefs = MapStorage.getMap("firststart")
            val dialogClosed = "1" == prefs.get("contacts_permission_dialog_closed_by_user")
            if (dialogClosed) return false

            // A missing start count becomes -1, so the start-count condition fails until counting
            // has begun.
            val startCounter = prefs.get(CONTACTS_PERMISSION_APP_START_COUNT)?.let { Integer.parseInt(it) } ?: -1

            val permissionViewDisabledDate = prefs.get("contacts_permission_dialog_closed_by_user_date")?.let { java.lang.Long.parseLong(it) } ?: -1L

            // The "||" lets the view show if it was never closed; otherwise 30 days (2,592,000,000
            // ms) must have passed since closing and the app must have started at least 10 times.
            return (permissionViewDisabledDate == -1L || System.currentTimeMillis() - permissionViewDisabledDate > 30 * 24 * 3600 * 1000L && startCounter >= 10) && !dialogClosed
        }

        /**
         * Determines if app starts should be counted: the contact permission is needed and the
         * dialog has been closed once, but not for good.
         */
        fun shouldCountAppStarts(context: Context): Boolean {
            val neededContactPermission = needsContactPermission(context)
            if (!neededContactPermission) return false

            val prefs = MapStorage.getMap("firststart")
            val dialogClosed = "1" == prefs.get("contacts_permission_dialog_closed_by_user")
            val closedDate = prefs.get("contacts_permission_dialog_closed_by_user_date")
            // Starts are counted only after a first close has stored a date and while the dialog
            // is not closed for good.
            return !dialogClosed && closedDate != null
        }

        /**
         * Determines if the app needs contact permission in current state.
         */
        fun needsContactPermission(context: Context): Boolean {
            // Permission is needed only when it is required and not yet granted.
            return PermissionUtils.requiresPermission(context, Manifest.permission.READ_CONTACTS) && !context.hasPermission(Manifest.permission.READ_CONTACTS)
        }
    }
}
