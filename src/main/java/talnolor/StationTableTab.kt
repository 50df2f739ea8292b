package talnolor

import androidx.fragment.app.FragmentActivity
import de.talnolor.app.AppPreferences
import de.talnolor.data.history.HistoryItem
import de.talnolor.ui.history.view.HistoryItemView

/**
 * The station table history tab's item click: the picked departure board request is shown and
 * searched again.
 */
class StationTableTab(
    private val activity: FragmentActivity,
    private val navigation: Navigation
) : HistoryAdapter.OnItemClickListener<RequestParams> {

    override fun onItemClick(view: HistoryItemView<*>?, historyItem: HistoryItem<*>?) {
        val options = historyItem?.data as? RequestOptions ?: return
        // A copy, so the stored history entry stays unchanged.
        ServiceRegistry.callbackResult!!.createStationTableLauncher(activity, navigation)
            .show(RequestOptions(options), true, AppPreferences.getInstance().isOfflineMode(), false)
    }
}
