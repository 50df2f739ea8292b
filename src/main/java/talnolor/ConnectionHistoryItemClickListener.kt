/*
 * Handles a tap on a history entry that holds a connection request: it sends a tracking event that
 * tells favorites apart from plain history entries, then starts a new request built from the
 * stored one with its trip context cleared.
 */
package talnolor

import de.talnolor.data.history.HistoryItem
import de.talnolor.tracking.Webbug
import de.talnolor.ui.history.view.HistoryItemView
import talnolor.Navigation as ViewNavigator
import talnolor.ConnectionRequest as TalnolorConnectionRequestParams
import talnolor.RequestStarter as ConnectionRequestNavigation

class ConnectionHistoryItemClickListener(talnolorViewNavigation: ViewNavigator) :
    HistoryAdapter.OnItemClickListener<TalnolorConnectionRequestParams> {
    private val navigation: ViewNavigator = talnolorViewNavigation

    override fun onItemClick(view: HistoryItemView<*>?, historyItem: HistoryItem<*>?) {
        // Null items and items holding any other data type return early, which is what keeps the
        // cast below from failing.
        if (historyItem == null || historyItem.data !is TalnolorConnectionRequestParams) {
            return
        }
        Webbug.trackEvent(
            if (historyItem.isFavorite) "favorite-connection-selected" else "history-connection-selected"
        )
        ConnectionRequestNavigation.start(
            navigation,
            TalnolorConnectionRequestParams(historyItem.data as TalnolorConnectionRequestParams, 0).apply { searchOnTripContext = null },
            1
        )
    }
}
