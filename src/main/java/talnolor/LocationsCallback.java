/*
 * Callback that receives a list of locations, extending BaseCallback.
 */
package talnolor;

import de.talnolor.data.Location;

import java.util.List;

public interface LocationsCallback extends BaseCallback {

    void setLocations(List<Location> locations);
}
