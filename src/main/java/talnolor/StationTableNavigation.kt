package talnolor

import de.talnolor.data.Location

/**
 * Where the rows of a station board lead: an entry to its journey's details, a station header to
 * that station's board.
 */
interface StationTableNavigation {
    fun showJourney(entry: JourneyItem)

    fun showLocation(location: Location)
}
