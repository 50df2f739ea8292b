package talnolor;

import de.talnolor.maps.data.MapData;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.DeferredCallback;

/**
 * Runs once the map has added a connection of the details screen: moves the map onto the added
 * data, unless another connection has been put on the map in the meantime.
 */
public final class ConnectionAddedCallback implements DeferredCallback {
    public final ConnectionDetailsScreen screen;
    public final Connection connection;

    public ConnectionAddedCallback(ConnectionDetailsScreen screen, Connection connection) {
        this.screen = screen;
        this.connection = connection;
    }

    @Override
    public final void run(Object result) {
        MapData mapData = (MapData) result;
        if (mapData != null && screen.getMapConnection() == connection) {
            screen.getMapViewModel().updateMapData(mapData, true);
        }
    }
}
