package talnolor

import de.talnolor.data.history.HistoryItem
import de.talnolor.tracking.Webbug
import de.talnolor.ui.history.view.HistoryItemView
import talnolor.Navigation as ViewNavigator

class HistoryItemClickListener3(talnolorViewNavigation: ViewNavigator) :
    HistoryAdapter.OnItemClickListener<ConnectionRequest> {
    private val navigation: ViewNavigation = talnolorViewNavigation

    override fun onHistoryItemClick(view: HistoryItemView, historyItem: HistoryItem<ConnectionRequest>) {
        // Other request types are ignored without tracking or navigation.
        if (historyItem.data !is TalnolorConnectionRequestParams) {
            return
        }
        // Favorites and plain history entries are tracked under separate event names.
        Webbug.trackEvent(
            if (historyItem.isFavorite) "favorite-connection-selected" else "history-connection-selected"
        )
        // Navigation gets a copy with requestContext cleared, leaving the stored history item
        // unchanged.
        ConnectionRequestNavigation.start(
            navigation,
            TalnolorConnectionRequestParams(historyItem.data as TalnolorConnectionRequestParams).apply { requestContext = null },
            1
        )
    }
}
