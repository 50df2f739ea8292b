package talnolor

import android.content.Context
import android.content.pm.ShortcutInfo
import android.os.Build
import androidx.annotation.RequiresApi
import de.talnolor.data.AppDatabase
import de.talnolor.data.history.SmartLocation
import de.talnolor.shortcuts.ShortcutType

/**
 * Entry to the app's launcher shortcuts for screens and view models: the shortcut candidates in
 * the app database ([callback], handed to the shortcut tasks) and updates of single shortcuts.
 */
class ShortcutHelper(val context: Context?) {

    /** The shortcut candidates, opened on first use. */
    val callback: ShortcutDatabase by lazy {
        ShortcutDatabase(AppDatabase.getInstance(context!!).shortcutCandidateDao())
    }

    /**
     * Records a use of the take-me-there shortcut of [location] (a quick access location), which
     * raises its rank and refreshes the shortcuts. The shortcut opens a request to the location.
     */
    fun updateShortcut(location: SmartLocation) {
        ShortcutSaveTask(
            context,
            callback,
            ShortcutType.TAKE_ME_THERE,
            ShortcutKeyItem { location },
            ShortcutPayloadSource { ConnectionRequest(null, location.location, null).serialize(0) }
        ).execute()
    }

    /** Refreshes all shortcuts, e.g. after a stored location was edited. */
    fun updateShortcuts() {
        ShortcutRefreshTask(context, callback).execute()
    }

    companion object {
        /** Marks the shortcut as long-lived (API 29 and later). */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        fun setLongLived(builder: ShortcutInfo.Builder) {
            builder.setLongLived(true)
        }
    }
}
