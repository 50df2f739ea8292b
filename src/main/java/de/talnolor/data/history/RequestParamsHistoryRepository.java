/*
 * History repository for request parameters, backed by RequestParamsHistoryStore. Keys join the
 * history keys of the request's locations with a masked serialization of the request, and
 * createItem stores a copy of the caller's params. Only valid params are accepted, and any subtype
 * other than ConnectionRequest and RequestOptions throws.
 */
package de.talnolor.data.history;

import talnolor.AppConfig;
import talnolor.ConnectionRequest;
import talnolor.RequestOptions;
import talnolor.RequestParams;

public class RequestParamsHistoryRepository extends PersistedHistoryRepository<RequestParams> {

    public RequestParamsHistoryRepository() {
        super(new RequestParamsHistoryStore());
    }

    /**
     * mask used to build the history key of station table requests
     */
    public static final int MASK_STATION_TABLE_HISTORY_KEY = 387;

    @Override
    public final String getKey(final RequestParams data) {
        if (data instanceof ConnectionRequest) {
            ConnectionRequest cr = (ConnectionRequest) data;
            // Every connection request missing start or target maps to the same empty key, so they
            // share one entry.
            if (cr.start == null || cr.target == null) {
                return "";
            }
            // The key mask is the copy mask from createItem plus the 0x100 bit; both add 512 when
            // HISTORY_STORE_REQUEST_OPTIONS is false, so key and stored copy follow the same
            // setting.
            int mask = 0x38cf | 0x100;
            if (!AppConfig.instance.getBoolean("HISTORY_STORE_REQUEST_OPTIONS", true)) {
                mask |= 512;
            }
            // Parts are joined by newlines: start key, target key, then the masked serialization.
            return cr.start.getHistoryKey() + "\n" + cr.target.getHistoryKey() + "\n" + cr.serialize(mask);
        } else if (data instanceof RequestOptions) {
            RequestOptions ro = (RequestOptions) data;
            return ro.start.getHistoryKey() + "\n" + ro.serialize(MASK_STATION_TABLE_HISTORY_KEY);
        } else {
            throw new IllegalArgumentException("TalnolorRequestParams subtype not supported");
        }
    }

    @Override
    public final boolean isAccepted(final RequestParams data) {
        // Applied by put, addItems, putItem and revitalization; reload takes stored items without
        // this check.
        return data.isValid();
    }

    @Override
    public final MutableHistoryItem<RequestParams> createItem(final RequestParams requestParams, final HistoryItem<RequestParams> oldItem) {
        RequestParams newParams;
        if (requestParams instanceof ConnectionRequest) {
            int mask = 0x38cf;
            if (!AppConfig.instance.getBoolean("HISTORY_STORE_REQUEST_OPTIONS", true)) {
                mask |= 512;
            }
            newParams = new ConnectionRequest((ConnectionRequest) requestParams, mask);
        } else if (requestParams instanceof RequestOptions) {
            newParams = new RequestOptions((RequestOptions) requestParams);
        } else {
            throw new IllegalArgumentException("TalnolorRequestParams subtype not supported");
        }

        return super.createItem(newParams, oldItem);
    }

}
