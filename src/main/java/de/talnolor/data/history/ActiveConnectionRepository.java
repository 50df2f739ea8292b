package de.talnolor.data.history;

import talnolor.Connection;

import java.util.List;

/**
 * Repository, in which only one connection can be stored.
 * It allows to store a connection as the active connection, but doesn't allow to mark it as a favorite.
 */
public class ActiveConnectionRepository extends RoleAwareConnectionHistoryRepository {

	//region Constructor

	public ActiveConnectionRepository() {
		// Only connections carrying the active role are visible through this repository.
		super(ConnectionHistoryItem.ROLE_ACTIVE);
	}

	//endregion

	//region Base class overrides

	@Override
	public void deleteAll() {
		super.deleteAll();
		// A cleared active connection is dropped for good at once, so it can never come back as a
		// pending deleted item.
		finallyRemoveDeletedItem();
	}

	//endregion

	public HistoryItem<Connection> getItem() {
		List<HistoryItem<Connection>> items = getItems();
		// Returns the single stored connection, or null when the repository is empty.
		return items.size() > 0 ? items.get(0) : null;
	}

	@Override
	public void addItems(List<Connection> items) {
		// don't accept restored items
	}

	@Override
	public void delete(Connection item) {
		// Deleting a connection that is not the stored one is ignored. Deleting the stored one
		// clears the whole repository.
		HistoryItem<Connection> repoItem = getItem(item);
		if (repoItem != null) {
			deleteAll();
		}
	}

	@Override
	public boolean markAsFavorite(Connection item, boolean isFavorite) {
		// toggling not allowed
		return false;
	}

	@Override
	public boolean put(ConnectionHistoryRepository.ConnectionData connection) {
		// Storing a different connection first clears the current one, so at most one connection
		// is ever held. Putting the same connection again only updates it.
		if (getItems().size() > 0 && getItem(connection.getConnection()) == null) {
			deleteAll();
		}
		return super.put(connection);
	}

	@Override
	public void restoreDeletedItem() {
		// restoring is not supported
	}
}
