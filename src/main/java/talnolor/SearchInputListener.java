package talnolor;

import de.talnolor.positioning.GeoPositioning;

/**
 * Takes the input of a running location search: the typed text and the device position that the
 * suggestions depend on.
 */
public interface SearchInputListener {

    void setSearchText(String searchText);

    void setLocation(GeoPositioning location);

    void stop();
}
