/*
 * Reconciles the owner's remembered smart locations with the current history list. Each history
 * item's data is cast to SmartLocation and collected into a set. For every remembered entry that
 * is missing from that set and whose location also matches no current entry, a TAKE_ME_THERE
 * ShortcutTask is run for it. Finally, the remembered set is replaced by the current one.
 */
package talnolor

import androidx.activity.ComponentActivity
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.shortcuts.ShortcutType

class SmartLocationSyncLambda(@JvmField val owner: SmartLocationShortcutSync
) : Function1<List<HistoryItem>, Unit> {

    override fun invoke(historyItems: List<HistoryItem>) {
        val smartLocations: List<SmartLocation> = historyItems
            .map { historyItem ->
                historyItem.data as SmartLocation
            }
        val newList = smartLocations.toSet()

        // locations known before that are not part of the current history
        val obsoletes = owner.knownLocations - newList
        // The set difference compares whole SmartLocation objects, so an entry can be obsolete
        // here even though another current entry has the same location.
        for (obsolete in obsoletes) {
            var flag = true
            // This scan skips entries whose location still appears in the current set. Only
            // entries missing by location get a shortcut task.
            l1@ for (current in newList) {
                if (current.location == obsolete.location) {
                    flag = false
                    break@l1
                }
            }
            if (flag) {
                val activity: ComponentActivity = owner.activity
                val access = ShortcutAccess(activity)
                ShortcutTask(activity, access.shortcutManager, ShortcutType.TAKE_ME_THERE, SystemShortcut(13, obsolete)).execute()
            }
        }
        // The set is replaced only after the loop, so the next invocation compares against this
        // history.
        owner.knownLocations = newList
    }
}
