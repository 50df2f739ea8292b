package talnolor

import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation

/**
 * Observes the quick-access locations and hands every new list to the dynamic shortcuts.
 */
class ShortcutUpdater(private val shortcuts: DynamicShortcuts) : (List<HistoryItem<SmartLocation>>?) -> Unit {

    override fun invoke(items: List<HistoryItem<SmartLocation>>?) {
        shortcuts.update(items.orEmpty())
    }
}
