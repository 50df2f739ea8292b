/*
 * Shows the part of the shared connection history whose items carry all bits of a role mask,
 * passing that filter and ConnectionHistoryComparator to its base class. It owns no items:
 * deleting hands its roles to removeRoles on the shared repository, and putting merges its roles
 * into the shared item, keeping the newer request data.
 */
package de.talnolor.data.history;

import talnolor.Connection;
import talnolor.TalnolorDateTime;

class RoleAwareConnectionHistoryRepository extends FilteredHistoryRepository<Connection> {

    public final int roles;

    public RoleAwareConnectionHistoryRepository(final int roles) {
        super(History.getConnectionHistoryRepository(), new Filter<Connection>() {
            @Override
            public boolean isAccepted(HistoryItem<Connection> item) {
                // Items that are not ConnectionHistoryItem never pass; with roles 0 every
                // connection item passes.
                return item instanceof ConnectionHistoryItem && ((ConnectionHistoryItem) item).hasRoles(roles);
            }
        }, new ConnectionHistoryComparator());
        this.roles = roles;
    }

    @Override
    public void deleteAll() {
        // Only this view's roles are passed to removeRoles for each shown item; nothing is deleted
        // directly.
        for (HistoryItem<Connection> item : getItems()) {
            History.getConnectionHistoryRepository().removeRoles(item.getData(), roles);
        }
    }

    @Override
    public void delete(Connection connection) {
        History.getConnectionHistoryRepository().removeRoles(connection, roles);
    }

    @Override
    public boolean put(Connection connection) {
        // Uses the current time and a null request; that time is never older than the stored one,
        // so the stored request is replaced by null.
        return connection != null && put(new ConnectionHistoryRepository.ConnectionData(null, connection, new TalnolorDateTime()));
    }

    public boolean put(ConnectionHistoryRepository.ConnectionData connectionWrapper) {
        PersistedHistoryRepository<Connection> internalRepository = History.getConnectionHistoryRepository();
        int roles = this.roles;

        // Locks the same monitor as the shared repository's synchronized methods, so lookup, merge
        // and putItem happen as one step.
        synchronized (internalRepository) {
            // Assumes every item of the shared repository is a MutableConnectionHistoryItem; any
            // other item type makes this cast throw.
            MutableConnectionHistoryItem oldItem = (MutableConnectionHistoryItem) internalRepository.getItem(connectionWrapper.getConnection());
            MutableConnectionHistoryItem item;
            // A missing old item or timestamp, or a wrapper time at least as new, takes the
            // wrapper's connection, request and time; an older wrapper keeps stored data. Example:
            // stored at 10:00, wrapper at 09:00, so only roles change.
            if (oldItem == null ||
                    oldItem.getRequestTimestamp() == null ||
                    connectionWrapper.getTime() == null ||
                    connectionWrapper.getTime().toEpochMillis() >= oldItem.getRequestTimestamp().toEpochMillis()) {
                item = ConnectionHistoryRepository.createMutableItem(connectionWrapper.getConnection(), oldItem);
                item.requestTimestamp = connectionWrapper.getTime();
                item.request = connectionWrapper.getRequest();
            } else {
                // Keep original values
                item = ConnectionHistoryRepository.createMutableItem(oldItem.getData(), oldItem);
            }

            // Bits are only added: existing 0b01 with this view's 0b10 gives 0b11.
            item.roles |= roles; // add only roles

            // Returns false if putItem rejects the item through isAccepted.
            return internalRepository.putItem(item);
        }
    }
}
