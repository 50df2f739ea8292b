/*
 * Persists connection history items into two storages, favorites and the shared active-connection
 * storage, and lets each item's roles decide where it lives. storeItem writes or removes the entry
 * in each storage according to its role, loadItem rebuilds the roles from which storages hold the
 * key, and getKeys merges both key sets.
 */
package de.talnolor.data.history;

import talnolor.Connection;
import talnolor.ConnectionStorage;

import java.util.HashSet;
import java.util.Set;

class ConnectionHistoryStore implements HistoryStore<Connection> {

	public final ConnectionStorage favoriteStorage = new ConnectionStorage("favorite_connections");
	/**
	 * The active storage comes from ActiveConnectionStorage.getInstance, so every store shares one
	 * instance.
	 */
	public final ActiveConnectionStorage activeStorage = ActiveConnectionStorage.getInstance();

	public ConnectionHistoryStore() {
	}

	@Override
	public void clear() {
		favoriteStorage.clear();
		activeStorage.clear();
	}

	@Override
	public void deleteItem(String key) {
		favoriteStorage.deleteConnection(key);
		activeStorage.deleteConnection(key);
	}

	@Override
	public Iterable<String> getKeys() {
		// Copying into sets reports a key held by both storages only once.
		Set<String> favoriteKeys = new HashSet<>(favoriteStorage.getConnectionKeys());
		Set<String> activeKeys = new HashSet<>(activeStorage.getConnectionKeys());

		favoriteKeys.addAll(activeKeys);

		return favoriteKeys;
	}

	@Override
	public void storeItem(HistoryItem<Connection> item) {
		if (!(item instanceof ConnectionHistoryItem)) {
			return;
		}

		ConnectionHistoryItem connectionItem = (ConnectionHistoryItem) item;
		ConnectionStorage.ConnectionEntry connection = new ConnectionStorage.ConnectionEntry(connectionItem.getKey(),
			connectionItem.getData(),
			connectionItem.getRequestTimestamp(),
			null);

		if (connectionItem.hasRoles(ConnectionHistoryItem.COMPANION.ROLE_SAVED_TRIP)) {
			favoriteStorage.saveConnection(connection);
		} else {
			// Losing a role removes the stored copy, so an item with only the active role deletes
			// any favorite entry under its key.
			favoriteStorage.deleteConnection(connectionItem.getKey());
		}

		if (connectionItem.hasRoles(ConnectionHistoryItem.COMPANION.ROLE_ACTIVE)) {
			// Saving here replaces whatever connection was active before.
			activeStorage.saveConnection(connection);
		} else {
			activeStorage.deleteConnection(connectionItem.getKey());
		}
	}

	@Override
	public ConnectionHistoryItem loadItem(String key) {
		ConnectionStorage.ConnectionEntry favoriteConnection = favoriteStorage.loadConnectionData(key);
		ConnectionStorage.ConnectionEntry activeConnection = activeStorage.loadConnectionData(key);

		if (favoriteConnection == null && activeConnection == null) {
			return null;
		}

		int roles = 0;
		if (favoriteConnection != null) {
			roles |= ConnectionHistoryItem.COMPANION.ROLE_SAVED_TRIP;
		}
		if (activeConnection != null) {
			roles |= ConnectionHistoryItem.COMPANION.ROLE_ACTIVE;
		}

		// favorite connection has priority
		ConnectionStorage.ConnectionEntry connection = favoriteConnection != null ? favoriteConnection : activeConnection;

		// When both storages hold the key, the favorite entry supplies the connection and
		// timestamp, while roles carry both bits: ROLE_SAVED_TRIP | ROLE_ACTIVE = 3.
		MutableConnectionHistoryItem historyItem = new MutableConnectionHistoryItem(connection.connection, key);
		historyItem.requestTimestamp = connection.timestamp;
		historyItem.roles |= roles;

		return historyItem;
	}
}
