package talnolor;

import de.talnolor.maps.data.MapData;
import de.talnolor.utils.DeferredCallback;

public final class MapDataCallback2 implements DeferredCallback {

    public final JourneyDetailsScreen owner;

    public MapDataCallback2(JourneyDetailsScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run(Object param) {

        final JourneyDetailsScreen self = owner;

        final MapData mapData = (MapData) param;

        // The boolean is passed through to the map view model unchanged.
        self.getMapViewModel().updateMapData(mapData, true);
    }
}
