/*
 * Holds one page of connection search results with its messages, paging position, filter, sort
 * type and flags, and answers the ConnectionSearchResult queries over them. A model starts from a
 * request, can be filled in one step by the full constructor or copied from another model, and
 * setSortType reorders the stored connections in place. The subscription queries scan the
 * connections on every call.
 */
package talnolor;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConnectionListModel implements ConnectionSearchResult {
    public FilterState filter;
    public TalnolorDateTime paging;
    public TalnolorDataTypes.ConnectionSortType sortType;
    /**
     * Raw lists: getConnection and getMessage cast entries to Connection and Message, so any other
     * element type fails only when it is read.
     */
    public ArrayList connections;
    public boolean flagged;
    public boolean complete;
    public ConnectionRequest request;
    public ArrayList messages;
    public boolean hasMore;

    public ConnectionListModel(ConnectionRequest request) {
        this.connections = new ArrayList<>();
        this.messages = new ArrayList<>();
        this.complete = false;
        if (request != null) {
            // A null request leaves the field null; otherwise a new ConnectionRequest is built
            // from it rather than keeping the caller's object.
            this.request = new ConnectionRequest(request);
        }
    }

    @Override
    public final ConnectionRequest getRequest() {
        return this.request;
    }

    @Override
    public final boolean isComplete() {
        return this.complete;
    }

    @Override
    public boolean isFlagged() {
        return this.flagged;
    }

    @Override
    public final Message getMessage(int index) {
        return (Message) this.messages.get(index);
    }

    @Override
    public boolean hasMoreResults() {
        return this.hasMore;
    }

    @Override
    public Connection getConnection(int index) {
        return (Connection) this.connections.get(index);
    }

    @Override
    public boolean hasAnySubscription() {
        // Returns at the first connection whose status is anything but NO; an empty list gives
        // false.
        for (int i = 0; i < this.getConnectionCount(); i++) {
            if (this.getConnection(i).getSubscriptionStatus() != TalnolorDataTypes.SubscriptionState.NO) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getConnectionCount() {
        return this.connections == null ? 0 : this.connections.size();
    }

    @Override
    public final int getMessageCount() {
        return this.messages == null ? 0 : this.messages.size();
    }

    @Override
    public final TalnolorDateTime getPaging() {
        return this.paging;
    }

    @Override
    public final FilterState getFilter() {
        return this.filter;
    }

    @Override
    public final TalnolorDataTypes.ConnectionSortType getSortType() {
        return this.sortType;
    }

    public final void setSortType(TalnolorDataTypes.ConnectionSortType sortType) {
        // A null sort type falls back to TIME_AUTO, which getSortType then reports.
        if (sortType == null) {
            sortType = TalnolorDataTypes.ConnectionSortType.TIME_AUTO;
        }
        ArrayList connections = this.connections;
        RequestParams params = this.request;
        // With no request the comparator is given departure = true.
        boolean departure = params == null || params.departure;
        // Sorts the stored list in place, so an index used with getConnection before this call may
        // name a different connection afterwards.
        Collections.sort(connections, new ConnectionComparator(sortType, departure));
        this.sortType = sortType;
    }

    @Override
    public ConnectionFilter getExtra() {
        return null;
    }

    @Override
    public TalnolorDataTypes.SubscriptionState getSubscriptionState() {
        // Starting with all = true means an empty list ends as YES.
        boolean anySubscribed = false;
        boolean allSubscribed = true;
        for (int i = 0; i < this.getConnectionCount(); i++) {
            switch (this.getConnection(i).getSubscriptionStatus()) {
                case PARTIAL:
                    allSubscribed = false;
                    // a partial subscription also counts as subscribed
                case YES:
                    anySubscribed = true;
                    break;
                case NO:
                    allSubscribed = false;
                    break;
                default:
                    break;
            }
            // Once both a subscribed and an unsubscribed connection are seen the answer can only
            // be PARTIAL, so the scan stops; for example YES then NO gives any = true, all = false
            // and returns PARTIAL.
            if (anySubscribed && !allSubscribed) {
                break;
            }
        }

        if (allSubscribed) {
            return TalnolorDataTypes.SubscriptionState.YES;
        } else {
            return anySubscribed ? TalnolorDataTypes.SubscriptionState.PARTIAL : TalnolorDataTypes.SubscriptionState.NO;
        }
    }

    @Override
    public String getLabel(Connection connection) {
        return null;
    }

    public ConnectionListModel(ConnectionRequest request, List<Connection> connections, List<Message> messages, boolean hasMore, boolean flagged, TalnolorDateTime paging, boolean complete, FilterState filter, TalnolorDataTypes.ConnectionSortType sortType) {
        this(request);
        // Entries are added to the fresh lists created by this(request), so the passed lists are
        // not kept; a null list throws NullPointerException.
        this.connections.addAll(connections);
        this.messages.addAll(messages);
        this.hasMore = hasMore;
        this.flagged = flagged;
        this.paging = paging;
        this.complete = complete;
        this.filter = filter;
        this.sortType = sortType;
    }

    public ConnectionListModel(ConnectionListModel other) {
        // Empty lists make the delegating constructor add nothing; both lists are then replaced by
        // new ArrayLists holding other's entries, which stay shared, while the request is rebuilt
        // by the first constructor.
        this(other.request, Collections.emptyList(), Collections.emptyList(), other.hasMore, other.flagged, other.paging, other.complete, other.filter, other.sortType);
        this.connections = new ArrayList<>(other.connections);
        this.messages = new ArrayList<>(other.messages);
    }
}
