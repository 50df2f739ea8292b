/*
 * History item for a connection that adds the originating request, its timestamp and a bit set of
 * roles, and decides at construction whether the connection has expired. The request, timestamp
 * and role fields are plain public fields that repositories assign after construction.
 */
package de.talnolor.data.history;

import de.talnolor.app.MainConfig;

import talnolor.Connection;
import talnolor.ConnectionRequest;
import talnolor.TalnolorDateTime;
import talnolor.JourneyHelper;

class MutableConnectionHistoryItem extends MutableHistoryItem<Connection> implements ConnectionHistoryItem {

    /**
     * Threshold in minutes, read once from configuration with a default of 120; a negative value
     * turns expiration off.
     */
    public static final int connectionExpirationTime = MainConfig.instance.getInt("CONNECTION_EXPIRATION_TIME", 120);

    public boolean expired;
    public ConnectionRequest request;
    public TalnolorDateTime requestTimestamp;
    public int roles;

    public MutableConnectionHistoryItem(Connection connection, String key) {
        super(key, connection);

        TalnolorDateTime current = new TalnolorDateTime();

        // Computed only here, so an item held in memory keeps its expired state even as time
        // passes; a fresh item must be built to re-evaluate it.
        this.expired = connectionExpirationTime > -1
                && ((int) current.minutesBetween(JourneyHelper.getDepartureStop(getData()))) > connectionExpirationTime;
    }

    @Override
    public ConnectionRequest getRequest() {
        return request;
    }

    @Override
    public TalnolorDateTime getRequestTimestamp() {
        return requestTimestamp;
    }

    @Override
    public int getRoles() {
        return roles;
    }

    @Override
    public boolean hasRoles(int roles) {
        // Every requested bit must be set: with roles 0b011, a query of 0b010 gives true and 0b110
        // gives false; a query of 0 is always true.
        return (this.roles & roles) == roles;
    }

    @Override
    public boolean isExpired() {
        return expired;
    }

}
