package talnolor

import android.os.Bundle
import androidx.activity.ComponentActivity
import de.talnolor.data.history.HistoryItem
import de.talnolor.ui.history.view.HistoryItemView
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/**
 * Opens a connection picked from the stored connections in the connection details screen.
 */
class ConnectionDetailsListener(
    private val activity: ComponentActivity,
    private val navigation: Navigation
) : HistoryAdapter.OnItemClickListener<Connection> {

    override fun onItemClick(view: HistoryItemView<*>?, historyItem: HistoryItem<*>?) {
        val connection = historyItem?.data as? Connection ?: return
        val screen = ConnectionDetailsScreen()
        screen.arguments = Bundle()
        // The connection is handed to the details screen through the overview view model.
        ConnectionOverviewViewModel.create(activity, screen).selectConnection(connection, null)
        navigation.showViewAt(screen, 7)
    }
}
