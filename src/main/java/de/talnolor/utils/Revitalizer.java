package de.talnolor.utils;

import de.talnolor.data.Location;

import java.util.Map;

/**
 * This interface is for objects that have locations contained in their state.
 * This interface provides functions to extract all Locations from such a state and then replace them with revitalized locations
 * Revitalized locations can then be used for further requests
 */
public interface Revitalizer<T> {

    /**
     * Method to replace each location with a revitalized location. If keepNonMatching is false, null is returned if any of the locations does not have a match
     *
     * @param state          with locations
     * @param locationMap    containing deserialized locations
     * @param keepNonMatching - if false, return null if a location can not be revitalized. If true, the old location will be part of the new state
     * @return the state with new locations
     */
    T applyRevitalizedLocations(T state, Map<String, Location> locationMap, final boolean keepNonMatching);

    /**
     * Method that extracts all locations into a location map
     *
     * @param state that contains 0 to n locations
     * @param locationMap the map the locations are put into
     */
    void extractLocations(T state, Map<String, Location> locationMap);


}
