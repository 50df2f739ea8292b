package talnolor;

import de.talnolor.data.history.FilteredHistoryRepository;
import de.talnolor.data.history.HistoryItem;

/**
 * Accepts the request history items whose request is of the given kind: {@link ConnectionRequest}
 * for the trip search history, {@link RequestOptions} for the departure and arrival board history.
 */
public final class RequestParamsTypeFilter implements FilteredHistoryRepository.Filter<RequestParams> {

    private final Class<? extends RequestParams> type;

    public RequestParamsTypeFilter(Class<? extends RequestParams> type) {
        this.type = type;
    }

    @Override
    public boolean isAccepted(HistoryItem<RequestParams> item) {
        return item != null && type.isInstance(item.getData());
    }
}
