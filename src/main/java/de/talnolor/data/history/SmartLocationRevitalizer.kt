/*
 * Refreshes a smart location's main and preferred stations through LocationRevitalizer, and
 * collects them into a shared map. A changed station is detected by object identity, and only then
 * is a copy returned.
 */
package de.talnolor.data.history

import de.talnolor.data.Location
import de.talnolor.utils.LocationRevitalizer
import de.talnolor.utils.Revitalizer

/**
 * A module providing an implementation for [Revitalizer]<[SmartLocation]> by utilizing the default
 * implementation for location revitalization.
 */
class SmartLocationRevitalizer : Revitalizer<SmartLocation> {

    private val locationRevitalizer = LocationRevitalizer()

    override fun applyRevitalizedLocations(
        smartLocation: SmartLocation,
        locations: Map<String, Location>,
        ignoreCoords: Boolean
    ): SmartLocation? {
        // If the main location can't be revitalized, the whole smart location is dropped.
        val activeStation = locationRevitalizer.applyRevitalizedLocations(smartLocation.location, locations, ignoreCoords) ?: return null
        var hasRefinedSubLocations = activeStation !== smartLocation.location

        // A null result also differs by identity, so a dropped preferred station counts as a
        // change before mapNotNull removes it.
        val preferredStations = smartLocation.preferredStations.mapNotNull { location ->
            with(locationRevitalizer.applyRevitalizedLocations(location, locations, ignoreCoords)) {
                if (this !== location) hasRefinedSubLocations = true
                this
            }
        }

        // Unchanged input comes back as the same instance.
        return if (hasRefinedSubLocations) smartLocation.copy(location = activeStation, preferredStations = preferredStations)
        else smartLocation
    }

    /**
     * Fills the caller's map from the main location first, then each preferred station.
     */
    override fun extractLocations(smartLocation: SmartLocation, locations: MutableMap<String, Location>) {
        locationRevitalizer.extractLocations(smartLocation.location, locations)
        smartLocation.preferredStations.forEach { locationRevitalizer.extractLocations(it, locations) }
    }
}
