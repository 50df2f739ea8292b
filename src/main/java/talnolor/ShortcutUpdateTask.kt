/*
 * Keeps launcher shortcuts in line with the configuration; doInBackground runs the work. If
 * dynamic shortcuts are switched off, all dynamic ones are removed and pinned ones flagged as
 * dynamic are disabled. Otherwise stored shortcuts for disabled features are deleted, and a
 * refresh runs when anything was deleted or when no shortcuts are published yet.
 */
package talnolor

import android.content.Context
import android.content.pm.ShortcutManager

import de.talnolor.app.MainConfig
import de.talnolor.shortcuts.ShortcutType

class ShortcutUpdateTask(context: Context?, db: ShortcutDatabase) : ShortcutRefreshTask(context, db) {
    override fun refreshAllShortcuts(vararg params: Void?) {
        // Stops silently when the context is gone or no ShortcutManager is available.
        val context = contextRef.get() ?: return
        val shortcutManager = context.getSystemService(ShortcutManager::class.java) ?: return
        val config = AppConfig.instance
        if (!config.getBoolean("DYNAMIC_SHORTCUTS_ENABLED", false)) {
            shortcutManager.removeAllDynamicShortcuts()
            val disableIds = shortcutManager.pinnedShortcuts.filter {
                it.extras?.getBoolean("de.talnolor.shortcuts.type.dynamic") == true
            }.map { shortcutInfo -> shortcutInfo.id }
            shortcutManager.disableShortcuts(disableIds)
            return
        }
        // For example, zero published dynamic shortcuts and a non-empty candidate list force a
        // refresh even when nothing is deleted.
        val shortcutRefreshingNecessary = shortcutManager.dynamicShortcuts.isEmpty() &&
                !database.bestCandidates.isEmpty()
        // Stored shortcuts whose feature is now off are deleted and force a refresh. The
        // non-short-circuit `or` runs every delete.
        if ((!MainConfig.instance.isTakeMeThereEnabled() &&
                    database.deleteByType(ShortcutType.TAKE_ME_THERE) > 0)
            or (MainConfig.instance.getBoolean("PREVENT_STATIONTABLE_CALL", false) &&
                    database.deleteByType(ShortcutType.STATION_TABLE) > 0)
            or (MainConfig.instance.isPreventTripSearchCall() &&
                    database.deleteByType(ShortcutType.CONNECTION) > 0)
            || shortcutRefreshingNecessary) {
            refreshShortcuts(null)
        }
    }

    override fun doInBackground(vararg params: Void?): Void? {
        refreshAllShortcuts(*params)
        return null
    }
}
