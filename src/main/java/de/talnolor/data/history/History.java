package de.talnolor.data.history;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

import talnolor.Connection;
import talnolor.ConnectionRequest;
import talnolor.DispatchingCallback;
import talnolor.FutureConnectionFilter;
import talnolor.TalnolorDateTime;
import talnolor.RequestOptions;
import talnolor.RequestParams;
import talnolor.RequestParamsTypeFilter;

/**
 * This class represents the service for managing different sets of history items
 * which allow to get the last user choices, e.g. for use in an auto complete field.
 * It offers direct HistoryRepository<T> objects which make a detailed access possible.
 */
public class History {

	/**
	 * Request history, stores the last used RequestParams of searches.
	 */
	public static RequestParamsHistoryRepository requestParamsHistoryRepository;
	/**
	 * Location history, stores data of type SmartLocation and which is bound to Location object.
	 */
	public static LocationHistoryRepository locationHistoryRepository;
	/**
	 * Connection history, stores data of type Connection and which is bound to Connection object.
	 */
	public static ConnectionHistoryRepository connectionHistoryRepository;
	/**
	 * Filtered and sorted connection history, only contains data of type RequestParams which can be used as trip search.
	 */
	public static FilteredHistoryRepository connectionRequestHistory;
	/**
	 * Filtered and sorted connection history, only contains data of type RequestParams which can be used as departure or arrival board search.
	 */
	public static FilteredHistoryRepository stationTableRequestHistory;
	/**
	 * Filtered and sorted Location history, only contains data of type SmartLocation which can be added as trip search station.
	 */
	public static HistoryRepository<SmartLocation> locationHistory;
	/**
	 * Filtered and sorted Location history, only contains data of type SmartLocation which can be added as departure or arrival board station.
	 */
	public static HistoryRepository<SmartLocation> stationHistory;
	/**
	 * Location history for quick access locations (e.g. GPS). Contains data of type SmartLocation.
	 */
	public static HistoryRepository<SmartLocation> quickAccessLocationHistory;
	/**
	 * Location history without quick access locations (e.g. GPS). Contains data of type SmartLocation.
	 */
	public static HistoryRepository<SmartLocation> regularAccessLocationHistory;
	/**
	 * Connection history, stored connections with the role {@link ConnectionHistoryItem#ROLE_SAVED_TRIP}.
	 */
	public static RoleAwareConnectionHistoryRepository roleAwareConnectionHistory;
	/**
	 * Connection history, stored connections with the role {@link ConnectionHistoryItem#ROLE_SAVED_TRIP} that aren't expired
	 */
	public static FilteredHistoryRepository futureConnectionHistory;
	/**
	 * Connection history, stored connections with the role {@link ConnectionHistoryItem#ROLE_SAVED_TRIP} that are expired
	 */
	public static FilteredHistoryRepository pastConnectionHistory;
	/**
	 * Connection history, stored connections with the role {@link ConnectionHistoryItem#ROLE_ACTIVE}. This stores max. 1 connection.
	 */
	public static ActiveConnectionRepository activeConnectionRepository;

	// region add

	/**
	 * Adds given RequestOptions (used for Departure and Arrival table search) to Request history
	 *
	 * @param requestOptions parameter with which search was started
	 */
	public static void add(RequestOptions requestOptions) {
		// Locations are added only when put reports a change.
		if (getRequestParamsHistoryRepository().put(requestOptions)) {
			// add contained stations to location history
			for (Location location : requestOptions.toParameterMap(0).values()) {
				add(location);
			}
		}
	}

	/**
	 * Adds given ConnectionRequest (used for trip search) to Request history
	 *
	 * @param connectionRequest parameter with which search was started
	 */
	public static void add(ConnectionRequest connectionRequest) {
		// A request without a start or a target, or one that carries a noHistoryMarker, is not
		// recorded.
		if (connectionRequest.start == null || connectionRequest.target == null) {
			return;
		} else if (connectionRequest.searchOnTripContext != null) {
			return;
		} else if (getRequestParamsHistoryRepository().put(connectionRequest)) {
			for (Location location : connectionRequest.toParameterMap(0).values()) {
				add(location);
			}
		}
	}

	/**
	 * Adds a location to Location history
	 *
	 * @param location location meant to be a station in departure board or outdoor navigation, no POI
	 */
	public static void add(Location location) {
		// Stores the main mast, and reuses the existing SmartLocation when one is stored, so
		// favorite state and data are kept.
		getLocationHistoryRepository().put(getSmartLocation(location.getMainMastOrThis()));
	}

	/**
	 * Adds a connection to the trip history
	 *
	 * @param connection     the connection, which was selected by an user
	 * @param selectionTime  the time when the connection was selected
	 */
	public static void add(Connection connection, TalnolorDateTime selectionTime) {
		// The cast holds because getConnectionHistory() always creates a
		// RoleAwareConnectionHistoryRepository.
		RoleAwareConnectionHistoryRepository repository = (RoleAwareConnectionHistoryRepository) getConnectionHistory();
		repository.put(new ConnectionHistoryRepository.ConnectionData(null,
			connection,
			selectionTime));
	}

	// endregion

	// region delete

	/**
	 * Delete a search from Request history
	 *
	 * @param requestParams param of type ConnectionRequest or RequestOptions
	 */
	public static void delete(RequestParams requestParams) {
		getRequestParamsHistoryRepository().delete(requestParams);
	}

	/**
	 * Delete a location from Location history
	 *
	 * @param location station to remove from location history
	 */
	public static void delete(Location location) {
		if (location != null) {
			getLocationHistoryRepository().delete(new SmartLocation(location));
		}
	}

	/**
	 * Delete a connection from connection history and omit the delete able state
	 *
	 * @param connection the connection which should be removed from the connection history
	 */
	public static void delete(Connection connection, boolean finallyRemove) {
		getConnectionHistory().delete(connection);

		if (finallyRemove) {
			// Without this step the deleted connection stays pending and can still be restored.
			getConnectionHistory().finallyRemoveDeletedItem();
		}
	}

	// endregion

	// region favorites

	/**
	 * Sets the parameter item as {@link HistoryItem#isFavorite()} value
	 *
	 * @param connectionRequest  the trip search request
	 * @param setAsFavorite      true or false as value of {@link HistoryItem#isFavorite()}
	 */
	public static boolean markAsFavorite(ConnectionRequest connectionRequest, boolean setAsFavorite) {
		return getRequestParamsHistoryRepository().markAsFavorite(connectionRequest, setAsFavorite);
	}

	/**
	 * Sets the parameter item as {@link HistoryItem#isFavorite()} value
	 *
	 * @param location       the location item
	 * @param setAsFavorite  true or false as value of {@link HistoryItem#isFavorite()}
	 */
	public static boolean markAsFavorite(Location location, boolean setAsFavorite) {
		if (location == null) {
			return false;
		}

		// Marking and unmarking a favorite both resolve to the main mast's stored entry.
		SmartLocation item = getSmartLocation(location.getMainMastOrThis());
		return getLocationHistoryRepository().markAsFavorite(item, setAsFavorite);
	}

	/**
	 * Sets the parameter item as {@link HistoryItem#isFavorite()} value
	 *
	 * @param requestOptions param of type ConnectionRequest or RequestOptions
	 * @param setAsFavorite  true or false as value of {@link HistoryItem#isFavorite()}
	 */
	public static void markAsFavorite(RequestOptions requestOptions, boolean setAsFavorite) {
		// While board favorites are switched off, the board's start location is used as the
		// favorite instead of the request.
		if (!MainConfig.instance.getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
			History.markAsFavorite(requestOptions.start, setAsFavorite);
		} else {
			getRequestParamsHistoryRepository().markAsFavorite(requestOptions, setAsFavorite);
		}
	}

	/**
	 * True if the last entry of request history matches this RequestOptions and the entry
	 * is designated as favorite
	 *
	 * @param requestOptions param of type ConnectionRequest or RequestOptions
	 * @return true if last entry of request history
	 */
	public static boolean isFavorite(RequestOptions requestOptions) {
		if (!MainConfig.instance.getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
			return isFavorite(requestOptions.start);
		}

		HistoryItem<RequestParams> item = getRequestParamsHistoryRepository().getItem(requestOptions);
		return item != null && item.isFavorite();
	}

	/**
	 * True if the last entry of request history matches this RequestOptions and the entry
	 * is designated as favorite
	 *
	 * @param connectionRequest param of type ConnectionRequest or RequestOptions
	 * @return true if last entry of request history
	 */
	public static boolean isFavorite(ConnectionRequest connectionRequest) {
		HistoryItem<RequestParams> item =
			getRequestParamsHistoryRepository().getItem(connectionRequest);
		return item != null && item.isFavorite();
	}

	/**
	 * True if this location matches a headline entry in Location history and
	 * this entry is designated as favorite
	 *
	 * @param smartLocation location to find
	 * @return true if location is visible as headline in Location history
	 */
	public static boolean isFavorite(SmartLocation smartLocation) {
		if (smartLocation != null) {
			return isFavorite(smartLocation.getLocation());
		}
		return false;
	}

	/**
	 * True if this location matches a entry in Location history and
	 * this entry is designated as favorite
	 *
	 * @param location location to find
	 * @return true if location is visible as headline in Location history
	 */
	public static boolean isFavorite(Location location) {
		if (location == null) {
			return false;
		}

		HistoryItem<SmartLocation> item =
			getLocationHistoryRepository().getItem(location.getMainMastOrThis());
		return item != null && item.isFavorite();
	}

	// endregion

	// region getter

	/**
	 * Returns item from connection history for given connection
	 *
	 * @param connection connection identifying item from connection history
	 *
	 * @return {@link TalnolorDateTime} time of request, or null if unknown
	 */
	public static TalnolorDateTime getConnectionRequestTimestamp(Connection connection) {
		HistoryItem<Connection> connectionHistoryItem = getConnectionHistory().getItem(connection);
		if(connectionHistoryItem instanceof de.talnolor.data.history.ConnectionHistoryItem) {
			return ((de.talnolor.data.history.ConnectionHistoryItem) connectionHistoryItem).getRequestTimestamp();
		}

		return null;
	}

	/**
	 * HistoryRepository of type Connection which only contains connections previously added to the service as trip
	 *
	 * @return ConnectionHistoryRepository
	 */
	public static HistoryRepository<Connection> getConnectionHistory() {
		if (roleAwareConnectionHistory == null) {
			// Repositories are created lazily and cached until resetRepositories(). There is no
			// synchronization.
			roleAwareConnectionHistory = new RoleAwareConnectionHistoryRepository(ConnectionHistoryItem.COMPANION.ROLE_SAVED_TRIP);
		}
		return roleAwareConnectionHistory;
	}

	/**
	 * @return ConnectionHistoryRepository inside History service
	 */
	public static ConnectionHistoryRepository getConnectionHistoryRepository() {
		if (connectionHistoryRepository == null) {
			connectionHistoryRepository = new ConnectionHistoryRepository();
		}
		return connectionHistoryRepository;
	}

	/**
	 * Filtered and sorted connection history, only contains data of type RequestParams which can be used as trip search.
	 *
	 * @return history depending on FilteredHistoryRepository and RequestParams
	 */
	public static HistoryRepository<RequestParams> getConnectionRequestHistory() {
		if (connectionRequestHistory == null) {
			connectionRequestHistory =
				new FilteredHistoryRepository<RequestParams>(getRequestParamsHistoryRepository(), new RequestParamsTypeFilter(ConnectionRequest.class));
		}
		return connectionRequestHistory;
	}

	public static ActiveConnectionRepository getActiveConnectionRepository() {
		if (activeConnectionRepository == null) {
			activeConnectionRepository = new ActiveConnectionRepository();
		}
		return activeConnectionRepository;
	}

	/**
	 * HistoryRepository of type Connection which only contains connections from the connection history that are in the future.
	 *
	 * @return ConnectionHistoryRepository
	 * @see #getConnectionHistory()
	 */
	public static HistoryRepository<Connection> getFutureConnectionHistory() {
		if (futureConnectionHistory == null) {
			// A null comparator keeps the wrapped repository's order unchanged.
			futureConnectionHistory = new FilteredHistoryRepository<>(getConnectionHistory(), new FutureConnectionFilter(0), null);
		}
		return futureConnectionHistory;
	}

	/**
	 * Filtered and sorted Location history, only contains data of type SmartLocation which can be used as trip search starting or destination stations.
	 *
	 * @return history depending on FilteredHistoryRepository and SmartLocation
	 */
	public static HistoryRepository<SmartLocation> getLocationHistory() {
		if (locationHistory == null) {
			locationHistory =
				getLocationHistoryRepository().sortedAndFiltered();
		}
		return locationHistory;
	}

	/**
	 * @return LocationHistoryRepository inside History service
	 */
	public static LocationHistoryRepository getLocationHistoryRepository() {
		if (locationHistoryRepository == null) {
			locationHistoryRepository = new LocationHistoryRepository();
		}
		return locationHistoryRepository;
	}

	/**
	 * HistoryRepository of type Connection which only contains connections from the connection history that are in the past.
	 *
	 * @return ConnectionHistoryRepository
	 * @see #getConnectionHistory()
	 */
	public static HistoryRepository<Connection> getPastConnectionHistory() {
		if (pastConnectionHistory == null) {
			pastConnectionHistory = new FilteredHistoryRepository<>(getConnectionHistory(), new DispatchingCallback(0), null);
		}
		return pastConnectionHistory;
	}

	/**
	 * Filtered and sorted Location history, only contains quick access locations.
	 *
	 * @return history depending on FilteredHistoryRepository and SmartLocation
	 * @see #getLocationHistory()
	 */
	public static HistoryRepository<SmartLocation> getQuickAccessLocationHistory() {
		if (quickAccessLocationHistory == null) {
			quickAccessLocationHistory =
				getLocationHistoryRepository().sortedAndFiltered(false, true, false);
		}
		return quickAccessLocationHistory;
	}

	/**
	 * Filtered and sorted Location history, only contains locations which are not quick access locations.
	 *
	 * @return history depending on FilteredHistoryRepository and SmartLocation
	 * @see #getLocationHistory()
	 */
	public static HistoryRepository<SmartLocation> getRegularAccessLocationHistory() {
		if (regularAccessLocationHistory == null) {
			regularAccessLocationHistory =
				getLocationHistoryRepository().sortedAndFiltered(false, false, true);
		}
		return regularAccessLocationHistory;
	}

	/**
	 * @return RequestParamsHistoryRepository inside History
	 */
	public static RequestParamsHistoryRepository getRequestParamsHistoryRepository() {
		if (requestParamsHistoryRepository == null) {
			requestParamsHistoryRepository = new RequestParamsHistoryRepository();
		}
		return requestParamsHistoryRepository;
	}

	/**
	 * Returns SmartLocation for given Location.
	 * If the location's main mast is stored in the Location history, the stored SmartLocation is returned,
	 * otherwise a new SmartLocation wrapping the given location.
	 *
	 * @param location the original location
	 * @return SmartLocation
	 */
	public static SmartLocation getSmartLocation(Location location) {
		HistoryItem<SmartLocation> item = History.getLocationHistoryRepository().getItem(location.getMainMastOrThis());
		return item != null ? item.getData() : new SmartLocation(location);
	}

	/**
	 * Filtered and sorted Location history, only contains data of type SmartLocation which can be used as departure or arrival board search station.
	 *
	 * @return history depending on FilteredHistoryRepository and SmartLocation
	 */
	public static HistoryRepository<SmartLocation> getStationHistory() {
		if (stationHistory == null) {
			stationHistory =
				getLocationHistoryRepository().sortedAndFiltered(true);
		}
		return stationHistory;
	}

	/**
	 * Filtered and sorted Location history, only contains data of type RequestParams which can be used as departure or arrival board search.
	 *
	 * @return history depending on FilteredHistoryRepository and RequestParams
	 */
	public static HistoryRepository<RequestParams> getStationTableRequestHistory() {
		if (stationTableRequestHistory == null) {
			stationTableRequestHistory = new FilteredHistoryRepository<RequestParams>(getRequestParamsHistoryRepository(),
				new RequestParamsTypeFilter(RequestOptions.class));
		}
		return stationTableRequestHistory;
	}

	// endregion

	// region boolean checks

	/**
	 * True if a trip is stored in trip history
	 *
	 * @param connection identifies the searched trip
	 * @return true if trip is saved to trip history
	 */
	public static boolean isStored(Connection connection) {
		// Goes through the saved-trip role view, so a connection that is only active is not
		// counted as stored.
		return getConnectionHistory().getItem(connection) != null;
	}
	// endregion

	// region others
	/**
	 * Reloads the location, request and connection history repositories from persistent data.
	 */
	public static void reloadAll() {
		getLocationHistoryRepository().reload();
		getRequestParamsHistoryRepository().reload();
		// The role-aware and filtered views are not reloaded here directly.
		getConnectionHistoryRepository().reload();
	}

	/**
	 * Releases References to all lists of stored items.
	 *
	 * They will later be regenerated from persistent data.
	 */
	public static void resetRepositories() {
		// Views such as the filtered repositories wrap these objects, so they are cleared
		// together. Otherwise they would keep pointing at stale instances.
		requestParamsHistoryRepository = null;
		locationHistoryRepository = null;
		connectionHistoryRepository = null;
		connectionRequestHistory = null;
		stationTableRequestHistory = null;
		locationHistory = null;
		stationHistory = null;
		quickAccessLocationHistory = null;
		regularAccessLocationHistory = null;
		roleAwareConnectionHistory = null;
		futureConnectionHistory = null;
		pastConnectionHistory = null;
		activeConnectionRepository = null;
	}
	// endregion

}
