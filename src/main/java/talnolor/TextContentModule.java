package talnolor;

import de.talnolor.data.Location;

public interface TextContentModule {

    /**
     * Decides for a single Location whether this module applies.
     */
    boolean bindLocation(Location location);
}
