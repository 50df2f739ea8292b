package talnolor

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.main.TalnolorApp

/**
 * Publishes the quick-access locations as dynamic launcher shortcuts. Each one opens the app
 * with the take-me-there action for its location; the activity finds the location again by its
 * history key.
 */
class DynamicShortcuts(val activity: TalnolorBaseActivity) {

    /**
     * Replaces the take-me-there shortcuts by those of [items], in their order, as many as the
     * launcher takes. Shortcuts of other kinds stay untouched.
     */
    fun update(items: List<HistoryItem<SmartLocation>>) {
        val manager = activity.getSystemService(ShortcutManager::class.java) ?: return

        val current = manager.dynamicShortcuts.map { it.id }
        val otherCount = current.count { !it.startsWith(ID_PREFIX) }
        val room = (manager.maxShortcutCountPerActivity - otherCount).coerceAtLeast(0)
        val shortcuts = items.take(room).mapIndexed { rank, item -> buildShortcut(item.data, rank) }

        val newIds = shortcuts.map { it.id }.toSet()
        val stale = current.filter { it.startsWith(ID_PREFIX) && it !in newIds }
        if (stale.isNotEmpty()) {
            manager.removeDynamicShortcuts(stale)
        }
        if (shortcuts.isNotEmpty()) {
            manager.addDynamicShortcuts(shortcuts)
        }
    }

    private fun buildShortcut(location: SmartLocation, rank: Int): ShortcutInfo {
        val key = location.location.historyKey
        val intent = Intent(ACTION_TAKE_ME, null, activity, TalnolorApp::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(EXTRA_HISTORY_KEY, key)
        val label = location.title ?: location.location.name
        val builder = ShortcutInfo.Builder(activity, ID_PREFIX + key)
            .setShortLabel(label)
            .setLongLabel(label)
            .setRank(rank)
            .setIntent(intent)
        location.getIcon(activity)?.let { builder.setIcon(it) }
        return builder.build()
    }

    companion object {
        const val ID_PREFIX = "takemethere:"
        const val ACTION_TAKE_ME = "de.talnolor.android.actions.TAKE_ME"
        const val EXTRA_HISTORY_KEY = "de.talnolor.android.extras.HISTORY_SMARTLOCATION_KEY"
    }
}
