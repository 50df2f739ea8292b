/*
 * Hands map data that arrives later to the owning journey details screen, whose map view model
 * receives it through run.
 */
package talnolor;

import de.talnolor.maps.data.MapData;
import de.talnolor.utils.DeferredCallback;

public final class JourneyMapDataCallback implements DeferredCallback {

    public final JourneyDetailsScreen owner;

    public JourneyMapDataCallback(JourneyDetailsScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run(Object mapData) {
        // Passing anything other than MapData makes this cast throw a ClassCastException.
        owner.getMapViewModel().updateMapData((MapData) mapData, true);
    }
}
