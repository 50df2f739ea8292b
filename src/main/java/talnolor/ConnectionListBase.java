package talnolor;

import de.talnolor.data.TalnolorDataTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The state every connection search result keeps: its request, connections and messages, paging in both
 * directions and the filter and sort type. The connections are copied, so a copy sorts and pages its own (the list's
 * own order kept); the messages are kept as given, so copies made from the same list share them.
 */
public abstract class ConnectionListBase implements ConnectionSearchResult {
    public final ConnectionRequest requestParams;
    public final List<Connection> connections;
    public final List<Message> messages;
    public boolean hasBackward;
    public boolean hasForward;
    /** The date and time paging continues from. */
    public TalnolorDateTime dateTime;
    public final boolean flagged;
    public final FilterState filter;
    public TalnolorDataTypes.ConnectionSortType sortType;

    public ConnectionListBase(ConnectionRequest requestParams, List<Connection> connections, List<Message> messages,
                              boolean hasBackward, boolean hasForward, TalnolorDateTime dateTime, boolean flagged,
                              FilterState filter, TalnolorDataTypes.ConnectionSortType sortType) {
        this.requestParams = requestParams;
        this.connections = connections != null ? new ArrayList<>(connections) : new ArrayList<>();
        this.messages = messages != null ? messages : new ArrayList<>();
        this.hasBackward = hasBackward;
        this.hasForward = hasForward;
        this.dateTime = dateTime;
        this.flagged = flagged;
        this.filter = filter;
        this.sortType = sortType;
    }

    public boolean canScrollLater() {
        return hasForward;
    }

    public boolean canScrollEarlier() {
        return hasBackward;
    }

    /**
     * Sorts the connections in place; a null type sorts by time. Without a request the search counts as
     * departure-based.
     */
    @SuppressWarnings("unchecked")
    public void sortConnections(TalnolorDataTypes.ConnectionSortType sortType) {
        if (sortType == null) {
            sortType = TalnolorDataTypes.ConnectionSortType.TIME_AUTO;
        }
        boolean departure = requestParams == null || requestParams.isDeparture;
        Collections.sort(connections, new ConnectionComparator(sortType, departure));
        this.sortType = sortType;
    }

    @Override
    public ConnectionRequest getRequest() {
        return requestParams;
    }

    @Override
    public int getConnectionCount() {
        return connections.size();
    }

    @Override
    public Connection getConnection(int index) {
        return connections.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public Message getMessage(int index) {
        return messages.get(index);
    }

    /** Complete when no paging is left in either direction. */
    @Override
    public boolean isComplete() {
        return !hasForward && !hasBackward;
    }

    @Override
    public boolean isFlagged() {
        return flagged;
    }

    @Override
    public boolean hasMoreResults() {
        return hasForward || hasBackward;
    }

    @Override
    public boolean hasAnySubscription() {
        for (Connection connection : connections) {
            if (connection.getSubscriptionState() != TalnolorDataTypes.SubscriptionState.NO) {
                return true;
            }
        }
        return false;
    }

    @Override
    public TalnolorDateTime getPaging() {
        return dateTime;
    }

    @Override
    public FilterState getFilter() {
        return filter;
    }

    @Override
    public TalnolorDataTypes.ConnectionSortType getSortType() {
        return sortType;
    }

    @Override
    public ConnectionFilter getExtra() {
        return null;
    }

    /** YES when all connections are subscribed (or there are none), PARTIAL when some are, else NO. */
    @Override
    public TalnolorDataTypes.SubscriptionState getSubscriptionState() {
        boolean anySubscribed = false;
        boolean allSubscribed = true;
        for (Connection connection : connections) {
            switch (connection.getSubscriptionState()) {
                case PARTIAL:
                    allSubscribed = false;
                    anySubscribed = true;
                    break;
                case YES:
                    anySubscribed = true;
                    break;
                default:
                    allSubscribed = false;
                    break;
            }
        }
        if (allSubscribed) {
            return TalnolorDataTypes.SubscriptionState.YES;
        }
        return anySubscribed ? TalnolorDataTypes.SubscriptionState.PARTIAL : TalnolorDataTypes.SubscriptionState.NO;
    }

    @Override
    public String getLabel(Connection connection) {
        return null;
    }
}
