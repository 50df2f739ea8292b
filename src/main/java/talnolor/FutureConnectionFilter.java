package talnolor;

import de.talnolor.data.history.ConnectionHistoryItem;
import de.talnolor.data.history.FilteredHistoryRepository;
import de.talnolor.data.history.HistoryItem;

/**
 * Accepts the connection history items that have not expired yet, the counterpart of the
 * expired-item filter of the past connection history.
 */
public final class FutureConnectionFilter implements FilteredHistoryRepository.Filter<Connection> {

    /**
     * @param kind kept for the callers' signature; there is one kind of filter only
     */
    public FutureConnectionFilter(int kind) {
    }

    @Override
    public boolean isAccepted(HistoryItem<Connection> item) {
        return item instanceof ConnectionHistoryItem && !((ConnectionHistoryItem) item).isExpired();
    }
}
