/*
 * Choices for how the map updates its bearing, passed to MapComponent.setBearingUpdateMode.
 */
package de.talnolor.maps.component;

public enum BearingUpdateMode {
    REGULAR,
    ACTIVE_COMPASS;
}
