package talnolor

import androidx.lifecycle.Observer

/**
 * Shows the history entries of the location search in the result adapter, replacing the earlier
 * ones.
 */
class HistoryObserver(private val mode: Int, private val adapter: LocationResultAdapter) : Observer<List<*>?> {
    override fun onChanged(value: List<*>?) {
        adapter.recentItems.clear()
        if (value != null) {
            adapter.recentItems.addAll(value)
        }
        adapter.notifyDataSetChanged()
    }
}
