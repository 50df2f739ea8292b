package de.talnolor.data.history;

import talnolor.Connection;
import talnolor.ConnectionRequest;
import talnolor.TalnolorDateTime;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Wrapper class for a connection to contain either as saved to favorites or active connection
 */
public interface ConnectionHistoryItem extends HistoryItem<Connection> {
	/**
	 * Marks connection (trip) as currently active
	 */
	int ROLE_ACTIVE = 1;
	/**
	 * Marks connection (trip) as saved (bookmarked) to favorites / stored for later
	 */
	int ROLE_SAVED_TRIP = 2;

	/**
	 * Defines allowed Role values
	 */
	@Retention(RetentionPolicy.SOURCE)
	@interface ConnectionRoles {
	}

	/**
	 * Includes all currently defined roles of this connection (trip)
	 *
	 * @return
	 * 		non-zero, if connection has at least one role
	 */
	int getRoles();

	/**
	 * Query whether the connection (trip) has the given role(s)
	 *
	 * @param roleToCheck
	 * 		role(s) to check for
	 * @return
	 * 		if connection (trip) includes the requested role(s)
	 */
	boolean hasRoles(int roleToCheck);

	/**
	 * Whether trip is expired
	 *
	 * @return
	 * 		true, if the trip is expired
	 */
	boolean isExpired();

	/**
	 * Static Companion for easy access of connection roles constants
	 */
	final class Companion {
		/**
		 * These must stay equal to ROLE_ACTIVE and ROLE_SAVED_TRIP above. The roles are bit flags
		 * that are OR-ed together, so any new role must be a distinct power of two.
		 */
		public final static int ROLE_ACTIVE = 1;
		public final static int ROLE_SAVED_TRIP = 2;
		public static final Companion INSTANCE = new Companion();
	}

	Companion COMPANION = Companion.INSTANCE;


	ConnectionRequest getRequest();

	TalnolorDateTime getRequestTimestamp();
}
