/*
 * Merges several connection search results, keyed by request id, into one list model. The
 * constructor copies them into a TreeMap ordered by the configuration's request-id order and calls
 * rebuild. rebuild refills the merged connections, the title-to-request-id map, the headers, the
 * messages and the summary groups. updateConnection and setSortType do not change this object's
 * map or sort type. When something differs, they copy the object, change the copy and rebuild it.
 * The flagged and more-results flags count only when the configuration is scrollable.
 */
package talnolor;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.utils.SpecificOrderingComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ConnectionGroupList extends ConnectionListModel implements MessageHolder {
    public static final class ConnectionSummary implements MessageHolder {
        public ArrayList<MessageGroup> items = new ArrayList<>();

        @Override
        public List<? extends MessageGroup> getMessageGroups() {
            return items;
        }

        @Override
        public Message getMessage(int n) {
            return null;
        }

        @Override
        public int getMessageCount() {
            return 0;
        }

    }

    public final ConnectionGroupConfiguration config;
    public final ArrayList<ConnectionItem> connections2 = new ArrayList<>();
    public final HashMap<String, String> requestIdByConnection = new HashMap<>();
    public final ArrayList<ConnectionMessageHeaders.Group.ConnectionMessages> headers = new ArrayList<>();
    public final TreeMap<String, ConnectionSearchResult> requestMap;
    public final ConnectionSummary summary = new ConnectionSummary();

    public ConnectionGroupList(ConnectionRequest request, ConnectionGroupConfiguration config, Map<String, ConnectionSearchResult> requestMap) {
        super(request);
        this.config = config;
        this.requestMap = new TreeMap<>(new SpecificOrderingComparator(config.getRequestIds()));
        this.requestMap.putAll(requestMap);

        rebuild();
    }

    /**
     * TreeMap(SortedMap) gives the copy its own map with the same request-id ordering. Its derived
     * lists start empty, so rebuild must run before the copy is used, as updateConnection and
     * setSortType do.
     */
    public ConnectionGroupList(ConnectionGroupList template) {
        super(template);

        this.config = template.config;
        this.sortType = template.sortType;
        this.requestMap = new TreeMap<>(template.requestMap);
    }

    public void rebuild() {
        // re-create all stored information from available list
        connections2.clear();
        requestIdByConnection.clear();
        headers.clear();
        messages.clear();
        this.summary.items = new ArrayList<>();
        flagged = false;
        hasMore = false;
        // Results are visited in the configured request-id order, and that order decides which
        // request keeps a duplicate title.
        for (String key : requestMap.keySet()) {
            ConnectionSearchResult list = requestMap.get(key);
            if (list == null) {
                continue;
            }

            // The complete check comes before the sort-source check, so an incomplete result still
            // clears complete even if it is then skipped for lacking a sort source.
            if (!list.isComplete()) {
                complete = false;
            }

            ConnectionSortSource sortSource = list.getSortSource();

            if (sortSource == null) {
                continue;
            }

            // The first result with a sort source picks the default sort type when none is set,
            // and that type is then used for every later result as well.
            if (sortType == null) {
                sortType = sortSource.getDefaultSortType(config.getId());
            }

            List<ConnectionItem> currentList = sortSource.getSortedItems(config.getId(), sortType);
            for (ConnectionItem connectionItem : currentList) {
                String title = connectionItem.connection.getTitle();
                // Titles act as identity. If the order is A then B and both return title "X", only
                // A's item is kept and getLabel for "X" gives A.
                if (requestIdByConnection.containsKey(title)) {
                    // do not add same connection twice
                    continue;
                }
                connections2.add(connectionItem);
                requestIdByConnection.put(title, key);
            }

            if (list.isFlagged()) {
                flagged = true;
            }
            if (list.hasMoreResults()) {
                hasMore = true;
            }

            // The first result's paging is taken, even if null. After that, a later paging
            // replaces it only if it isBefore the current one, so the earliest paging wins.
            if (paging == null || ((list.getPaging() != null) && list.getPaging().isBefore(paging, true))) {
                paging = list.getPaging();
            }

            // The summary holds, for each result, the result itself followed by its header group.
            summary.items.add(list);

            currentList.forEach(new ConnectionItemAction(this));

            // add all messages from this list to complete list
            for (int i = 0; i < list.getMessageCount(); i++) {
                messages.add(list.getMessage(i));
            }

            // add connection specific message headers to summary and separate list
            ConnectionMessageHeaders.Group.ConnectionMessages connectionMessages = sortSource.getMessageHeaders(config.getId());
            summary.items.add(connectionMessages);
            headers.add(connectionMessages);
        }

        // The final sort with SortComparator(0) sets the order across requests, not the request
        // order.
        connections2.sort(new SortComparator(0));
    }

    @Override
    public List<? extends MessageGroup> getMessageGroups() {
        return headers;
    }

    @Override
    public boolean isFlagged() {
        return flagged && config.isScrollable();
    }

    @Override
    public boolean hasMoreResults() {
        return hasMore && config.isScrollable();
    }

    @Override
    public boolean hasAnySubscription() {
        // disable subscriptions for grouped connections
        return config.getRequestIds().size() == 1 && super.hasAnySubscription();
    }

    @Override
    public int getConnectionCount() {
        return connections2.size();
    }

    @Override
    public Connection getConnection(int idx) {
        return connections2.get(idx).connection;
    }

    @Override
    public MessageGroup getSummary() {
        return this.summary;
    }

    @Override
    public ConnectionSearchResult updateConnection(Connection c) {
        HashMap<String, ConnectionSearchResult> toUpdate = new HashMap<>();
        boolean isChanged = false;
        // Each contained result is asked to update the connection, and a null reply means that
        // result does not hold it. Replies that return the same object are still collected but do
        // not count as a change.
        for (Map.Entry<String, ConnectionSearchResult> cl : requestMap.entrySet()) {
            ConnectionSearchResult update = cl.getValue().updateConnection(c);
            if (update != null) {
                if (update != cl.getValue()) {
                    isChanged = true;
                }
                toUpdate.put(cl.getKey(), update);
            }
        }

        // Returns null if no result holds the connection, and this if none changed. Otherwise it
        // returns a rebuilt copy with the replaced results.
        if (toUpdate.isEmpty()) {
            // no list containing the given connection
            return null;
        }

        if (!isChanged) {
            return this;
        }

        ConnectionGroupList copy = new ConnectionGroupList(this);
        copy.requestMap.putAll(toUpdate);
        copy.rebuild();
        return copy;
    }

    @Override
    public ConnectionSearchResult setSortType(TalnolorDataTypes.ConnectionSortType sortType) {
        // An unchanged sort type returns this without copying or rebuilding.
        if (this.sortType == sortType) {
            return this;
        }
        ConnectionGroupList copy = new ConnectionGroupList(this);
        copy.sortType = sortType;
        copy.rebuild();
        return copy;
    }

    @Override
    public String getLabel(Connection c) {
        // Gives the request id whose result first supplied a connection with this title, or null
        // if no result did.
        return requestIdByConnection.get(c.getTitle());
    }
}
