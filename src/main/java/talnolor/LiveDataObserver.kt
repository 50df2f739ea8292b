package talnolor

import androidx.lifecycle.Observer
import de.talnolor.app.MainConfig
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.utils.ViewUtils

/**
 * Observer of a screen's live data; [kind] selects the handler and [target] is the screen it
 * updates.
 */
class LiveDataObserver(@JvmField val kind: Int, @JvmField val target: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            1 -> {
                // Quick access locations of the "my addresses" screen
                val screen = target as MyAddressesScreen
                @Suppress("UNCHECKED_CAST")
                val items = value as List<HistoryItem<SmartLocation>>
                screen.adapter.submitList(items)
                ViewUtils.setVisible(screen.emptyText, items.isEmpty())
                // Once the configured maximum is reached, the add button gives way to a hint.
                val full = items.size >= MainConfig.instance.getInt("TAKEMETHERE_MAX_ITEM_COUNT", 5)
                ViewUtils.setVisible(screen.maxItemCountView, full)
                ViewUtils.setVisible(screen.addButton, !full)
            }
        }
    }
}
