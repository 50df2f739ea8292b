/*
 * Tracks a single active connection key in the "active_connections" storage: saving first deletes
 * the tracked entry, and deleting acts only on the tracked key. getInstance lazily creates one
 * shared instance.
 */
package de.talnolor.data.history;

import talnolor.ConnectionStorage;

import java.util.List;

class ActiveConnectionStorage extends ConnectionStorage {
	public String activeConnectionKey;
	public static ActiveConnectionStorage instance;

	public static ActiveConnectionStorage getInstance() {
		if (instance == null) {
			instance = new ActiveConnectionStorage();
		}
		return instance;
	}

	public ActiveConnectionStorage() {
		super("active_connections");

		// The first stored key, if any, becomes the active key; with empty storage it stays null.
		List<String> connections = getConnectionKeys();
		if (connections.size() > 0) {
			activeConnectionKey = connections.get(0);
		}
	}

	@Override
	public boolean deleteConnection(String key) {
		// Any other key is left alone and reports false.
		if (activeConnectionKey != null && activeConnectionKey.equals(key)) {
			boolean result = super.deleteConnection(key);
			if (result) {
				activeConnectionKey = null;
			}
			return result;
		}
		return false;
	}

	@Override
	public void saveConnection(ConnectionStorage.ConnectionEntry connection) {
		if (activeConnectionKey != null) {
			deleteConnection(activeConnectionKey);
		}

		super.saveConnection(connection);
		activeConnectionKey = connection.key;
	}
}
