package talnolor

import android.content.Context
import android.content.pm.ShortcutManager

import de.talnolor.app.MainConfig
import de.talnolor.shortcuts.ShortcutType

class ShortcutUpdateTask(context: Context?, db: ShortcutStore) : AsyncTaskBase(context, db) {
    override fun update(vararg params: Void?) {
        // Nothing to do once the context is gone or the shortcut service is unavailable.
        val context = contextRef.get() ?: return
        val shortcutManager = context.getSystemService(ShortcutManager::class.java) ?: return
        val config = AppConfig.instance
        if (!config.getBoolean("DYNAMIC_SHORTCUTS_ENABLED", false)) {
            // With the feature off, dynamic shortcuts are removed, and pinned ones flagged as
            // dynamic are disabled so they cannot be launched.
            shortcutManager.removeAllDynamicShortcuts()
            val disableIds = shortcutManager.pinnedShortcuts.filter {
                it.extras?.getBoolean("de.talnolor.shortcuts.type.dynamic") == true
            }.map { shortcutInfo -> shortcutInfo.id }
            shortcutManager.disableShortcuts(disableIds)
            return
        }
        // Refresh when no dynamic shortcuts exist yet but candidates do.
        val shortcutRefreshingNecessary = shortcutManager.dynamicShortcuts.isEmpty() &&
                !database.bestCandidates.isEmpty()
        // Stored shortcuts whose feature is now off force a refresh. The non-short-circuit `or`
        // runs every count query.
        if ((!MainConfig.instance.isTakeMeThereEnabled() &&
                    database.countByType(ShortcutType.TAKE_ME_THERE) > 0)
            or (MainConfig.instance.getBoolean("PREVENT_STATIONTABLE_CALL", false) &&
                    database.countByType(ShortcutType.STATION_TABLE) > 0)
            or (MainConfig.instance.isPreventTripSearchCall() &&
                    database.countByType(ShortcutType.CONNECTION) > 0)
            || shortcutRefreshingNecessary) {
            refreshShortcuts(null)
        }
    }

    override fun doInBackground(vararg params: Void?): Any? {
        update(*params)
        return null
    }
}
