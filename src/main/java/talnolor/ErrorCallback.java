package talnolor;

import de.talnolor.data.Location;

/**
 * Told the result of a position or location lookup: the location found (null when none was found
 * or the lookup failed) and the kind of lookup or the caller's request code.
 */
public interface ErrorCallback {
    void onLocationFound(Location location, int resultType);
}
