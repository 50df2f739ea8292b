/*
 * Runs after a deferred Boolean completes and, when it is true, swaps the connection shown on the
 * screen's map: the old map connection is removed, the new one stored, then added asynchronously
 * with a ConnectionAddedCallback bound to the given lifecycle owner.
 */
package talnolor;

import androidx.lifecycle.LifecycleOwner;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.CoreUtilsKt;
import de.talnolor.utils.DeferredCallback;

public final class ConnectionDetailsCallback implements DeferredCallback {
    public final ConnectionDetailsScreen screen;
    public final Connection connection;
    public final LifecycleOwner lifecycleOwner;

    public ConnectionDetailsCallback(ConnectionDetailsScreen connectionDetailsScreen, Connection connection, LifecycleOwner scopeProvider) {
        this.screen = connectionDetailsScreen;
        this.connection = connection;
        this.lifecycleOwner = scopeProvider;
    }

    @Override
    public final void run(Object result) {
        ConnectionDetailsScreen connectionDetailsScreen = this.screen;
        Connection connection = this.connection;
        Boolean enriched = (Boolean) result;
        // A non-Boolean result throws ClassCastException here; only a result isItTrue accepts
        // changes the map.
        if (CoreUtilsKt.isItTrue(enriched)) {
            connectionDetailsScreen.getMapViewModel().removeConnection(connectionDetailsScreen.getMapConnection());
            connectionDetailsScreen.setMapConnection(connection);
            // Removal and setMapConnection still run when connection is null, leaving the map with
            // no connection added.
            if (connection != null) {
                CoreUtilsKt.awaitDeferred(connectionDetailsScreen.getMapViewModel().addConnectionAsync(connection), new ConnectionAddedCallback(connectionDetailsScreen, connection), this.lifecycleOwner);
            }
        }
    }
}
