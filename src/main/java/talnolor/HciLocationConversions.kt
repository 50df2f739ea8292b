package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import de.talnolor.hci.model.HCICoord
import de.talnolor.hci.model.HCIGeoRect
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCILocationType

/**
 * The point as a server coordinate: x is the longitude, y the latitude, both in micro degrees
 * (the reverse of how [TalnolorLocationMapper] reads coordinates).
 */
fun GeoPoint.toHciCoord(): HCICoord = HCICoord().apply {
    x = longitudeE6
    y = latitudeE6
}

/** The rectangle as a server rectangle from its lower left to its upper right corner. */
fun GeoRect.toHciGeoRect(): HCIGeoRect = HCIGeoRect().apply {
    llCrd = lowerLeft.toHciCoord()
    urCrd = upperRight.toHciCoord()
}

/**
 * The location as a server location: name, type, server id, station number and coordinate. The
 * type codes are those [TalnolorLocationMapper] reads back (1 stop, 2 address, 3 POI, 4
 * coordinate, 8 and 9 the special kinds); other types are sent without a type.
 */
fun Location.toHciLocation(): HCILocation = HCILocation().also { hl ->
    hl.name = name
    hl.type = when (type) {
        1 -> HCILocationType.S
        2 -> HCILocationType.A
        3 -> HCILocationType.P
        4 -> HCILocationType.C
        8 -> HCILocationType.HL
        9 -> HCILocationType.MCP
        else -> null
    }
    hl.lid = remoteId
    if (stationNumber != 0) {
        hl.extId = stationNumber.toString()
    }
    geoPoint?.let { hl.crd = it.toHciCoord() }
}
