package de.talnolor.data.history;

import android.os.Handler;

import de.talnolor.app.MainConfig;
import de.talnolor.utils.DateTimeUtils;

import talnolor.Connection;
import talnolor.ConnectionRequest;
import talnolor.TalnolorDateTime;
import talnolor.JourneyHelper;
import talnolor.ObservableLiveData;

import java.util.List;

/**
 * Repository to store {@link Connection}s in.
 * Additionally, stores the request which resulted in the add of the connection.
 *
 * Automatically marks old connections as expired and deletes the ones which are really old.
 */
public class ConnectionHistoryRepository extends PersistedHistoryRepository<Connection> {

	public ConnectionHistoryRepository() {
		super(new ConnectionHistoryStore());
	}

	@Override
	public final MutableHistoryItem<Connection> createItem(Connection data, HistoryItem<Connection> forItem) {
		// An empty string is the key for a connection without an id, so all id-less connections
		// share one key.
		MutableConnectionHistoryItem item = new MutableConnectionHistoryItem(data, getKey(data));

		if (forItem instanceof ConnectionHistoryItem) {
			ConnectionHistoryItem connectionItem = (ConnectionHistoryItem) forItem;
			item.request = connectionItem.getRequest();
			item.requestTimestamp = connectionItem.getRequestTimestamp();
			item.expired = connectionItem.isExpired();
			// Roles are OR-ed onto the new item, so copying never drops a role the source item
			// had.
			item.roles |= connectionItem.getRoles();

			item
				.setMruTimestamp(forItem.getMruTimestamp())
				.setFavorite(forItem.isFavorite());
		}

		return item;
	}

	@Override
	public final boolean shouldRemove(HistoryItem<Connection> item) {
		if (item instanceof ConnectionHistoryItem && ((ConnectionHistoryItem) item).isExpired()) {
			// delete certain time after departure
			int deleteMinutesAfterDeparture = MainConfig.instance.getInt("STORED_CONNECTIONS_DELETE_AFTER", 43200);
			Connection con = item.getData();
			int minutesAfterDeparture = (int) new TalnolorDateTime().minutesBetween(JourneyHelper.getDepartureStop(con));

			return minutesAfterDeparture >= deleteMinutesAfterDeparture;
		}
		return false;
	}

	// region Live Data creation

	@Override
	public final ObservableLiveData<List<HistoryItem<Connection>>> createLiveData() {
		return new ExpireUpdateLiveData();
	}

	// endregion

	// region Base class overrides

	@Override
	public synchronized List<HistoryItem<Connection>> getItems() {
		// Expiry is applied on every read, so callers never see an item that is overdue but still
		// shown as not expired.
		expireAndGetNextExpiry();
		return super.getItems();
	}

	@Override
	public final String getKey(Connection item) {
		return item.getId() != null ? item.getId() : "";
	}

	// endregion

	/**
	 * Removes the specified roles from the specified connection and deletes it if there are no more roles left
	 */
	public final synchronized void removeRoles(Connection connection, int roles) {
		HistoryItem<Connection> item = getItem(connection);

		if (item instanceof MutableConnectionHistoryItem) {
			MutableConnectionHistoryItem updatedItem = (MutableConnectionHistoryItem) createItem(item.getData(), item);
			// Clears only the given role bits. For example, roles 3 with ROLE_ACTIVE (1) removed
			// leaves 2, which is ROLE_SAVED_TRIP.
			updatedItem.roles &= ~roles;

			if (updatedItem.getRoles() == 0) {
				// When no role is left, the item is deleted instead of being stored with roles 0.
				super.delete(connection);
			} else {
				putItem(updatedItem);
			}
		}
	}

	/**
	 * Expire any active item that needs to become expired and return the next expiry time
	 *
	 * @return the timestamp when the next item will get expired (in milliseconds), or -1 if nothing will expire
	 */
	public final long expireAndGetNextExpiry() {
		long now = DateTimeUtils.getCurrentTimeMillis();
		long nextExpiry = -1;

		// Iterates over the base list on purpose. Calling this class's getItems() here would
		// recurse back into this method.
		for (HistoryItem<Connection> item : super.getItems()) {
			// we already have loaded all data anyway, we can assume that it's a ConnectionHistoryItem
			MutableConnectionHistoryItem connectionItem = (MutableConnectionHistoryItem) item;

			// check which connections need to get expired soon
			if (!connectionItem.isExpired()) {
				long departure = JourneyHelper.getDepartureStop(connectionItem.getData()).toEpochMillis();
				// The minutes are widened to long before multiplying, so the millisecond offset
				// cannot overflow int.
				long expires = departure + MutableConnectionHistoryItem.connectionExpirationTime * 60L * 1000L;

				if (expires <= now) {
					// it needs to get expired
					MutableConnectionHistoryItem expiredItem = createMutableItem(connectionItem.getData(), connectionItem);
					expiredItem.expired = true;

					putItem(expiredItem);
				} else {
					// maybe it gets the next to be expired
					if (nextExpiry == -1 || expires <= nextExpiry) {
						nextExpiry = expires;
					}
				}
			}
		}

		return nextExpiry;
	}

	// region Helper methods

	/**
	 * Creates a {@link MutableConnectionHistoryItem}. Depending on which item is set to copy the attributes from.
	 */
	public static MutableConnectionHistoryItem createMutableItem(
		Connection connection,
		HistoryItem<Connection> item) {

		// Same key rule as getKey, so created items match the key of the stored item.
		String key = connection.getId() != null ? connection.getId() : "";
		MutableConnectionHistoryItem historyItem = new MutableConnectionHistoryItem(connection, key);

		if (item instanceof ConnectionHistoryItem) {
			ConnectionHistoryItem connectionHistoryItem = (ConnectionHistoryItem) item;
			historyItem.request = connectionHistoryItem.getRequest();
			historyItem.requestTimestamp = connectionHistoryItem.getRequestTimestamp();
			historyItem.expired = connectionHistoryItem.isExpired();
			historyItem.roles |= connectionHistoryItem.getRoles();

			historyItem
				.setMruTimestamp(item.getMruTimestamp())
				.setFavorite(item.isFavorite());
		}

		return historyItem;
	}

	// endregion

	// region inner classes

	/**
	 * Wrapper for all data given to a {@link ConnectionHistoryRepository}
	 * including which request was responsible for this connection and when it was fetched
	 */
	public static class ConnectionData {
		public final ConnectionRequest request;
		public final Connection connection;
		public final TalnolorDateTime time;

		public ConnectionData(ConnectionRequest request, Connection connection, TalnolorDateTime time) {
			this.request = request;
			this.connection = connection;
			this.time = time;
		}

		public Connection getConnection() {
			return connection;
		}

		public ConnectionRequest getRequest() {
			return request;
		}

		public TalnolorDateTime getTime() {
			return time;
		}
	}

	/**
	 * A LiveData which expires connections based on their departure
	 */
	public class ExpireUpdateLiveData extends ObservableLiveData<List<HistoryItem<Connection>>> {
		public Handler handler;
		public final Runnable expiryRunnable = new Runnable() {
			@Override
			public void run() {
				long nextExpiry = expireAndGetNextExpiry();
				// Rescheduling happens only when something is still due to expire. A -1 result
				// stops the timer chain.
				if (nextExpiry > 0) {
					long delay = nextExpiry - DateTimeUtils.getCurrentTimeMillis();
					handler.postDelayed(this, delay);
				}
			}
		};

		@Override
		public final void onActivated() {
			handler = new Handler();
			// Creates the Handler on the calling thread, so it must be activated on a thread that
			// has a Looper. Runs once right away to expire items that are already overdue.
			expiryRunnable.run();
		}

		@Override
		public final void onDeactivated() {
			// Cancels the pending expiry run. The handler is then null until the next activation,
			// so the runnable must not run in between.
			handler.removeCallbacks(expiryRunnable);
			handler = null;
		}

		@Override
		public void setValue(List<HistoryItem<Connection>> value) {
			super.setValue(value);

			if (hasActiveObservers()) {
				// A new value may change the next expiry, so the pending run is replaced by a
				// fresh one.
				handler.removeCallbacks(expiryRunnable);
				expiryRunnable.run();
			}
		}
	}

	// endregion
}
