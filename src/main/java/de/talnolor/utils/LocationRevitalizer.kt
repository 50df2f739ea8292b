/*
 * Both methods key on Location.createKey(), so a location is replaced only when the map holds an
 * entry under exactly that key. Locations without a key are never stored.
 */
package de.talnolor.utils

import de.talnolor.data.Location

/**
 * A helper class that extracts locations into a map by their key and
 * replaces locations with the ones stored under the same key.
 */
open class LocationRevitalizer : Revitalizer<Location> {
    /**
     * A later location with an equal key overwrites the earlier entry, so the last one extracted
     * wins.
     */
    override fun extractLocations(location: Location, map: MutableMap<String, Location>) {
        val id = location.createKey()
        if (id != null) {
            map[id] = location
        }
    }

    override fun applyRevitalizedLocations(
        location: Location,
        map: Map<String, Location>,
        revitalize: Boolean
    ): Location {
        val id = location.createKey()
        var revitalizedLocation = map[id]
        // A copy is built only when revitalize is true, a stored entry exists and the names
        // differ. For example, local "Main St" against stored "Main Street" yields a location
        // named "Main St" with the stored type, position and other fields.
        if (revitalize && revitalizedLocation != null && revitalizedLocation.name != location.name) {
            // keep the local name, take everything else from the stored location
            revitalizedLocation = Location(
                location.name,
                revitalizedLocation.type,
                revitalizedLocation.geoPoint,
                revitalizedLocation.altitude,
                revitalizedLocation.stationNumber,
                revitalizedLocation.provider,
                revitalizedLocation.distance,
                revitalizedLocation.remoteId,
                revitalizedLocation.isToRefine,
                revitalizedLocation.icon,
                revitalizedLocation.iconResource,
                revitalizedLocation.productMask,
                revitalizedLocation.wasCurrentPosition,
                revitalizedLocation.accuracyInMeters,
                revitalizedLocation.infotexts,
                revitalizedLocation.interAppUrl,
                revitalizedLocation.websiteURL,
                revitalizedLocation.dataGrids,
                revitalizedLocation.messages,
                revitalizedLocation.mainMast,
                revitalizedLocation.isMapSelectable,
                revitalizedLocation.tariff,
                revitalizedLocation.extCont,
                revitalizedLocation.description,
                revitalizedLocation.contentStyle,
                revitalizedLocation.mapDisplayMode,
                revitalizedLocation.mapMarkerContentStyleTemplateId,
                revitalizedLocation.isFavorable,
                revitalizedLocation.isUpToDate,
                revitalizedLocation.products,
                revitalizedLocation.childLocations,
                revitalizedLocation.floorInfo,
            )
        }
        // When the key is present, the stored entry is returned even if revitalize is false or the
        // names match, and in those cases it is the same instance. When the key is absent, the
        // input comes back unchanged; this covers a null key when the map was filled by
        // extractLocations.
        return if (map.containsKey(id)) revitalizedLocation!! else location
    }
}
