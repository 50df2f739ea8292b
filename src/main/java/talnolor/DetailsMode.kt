package talnolor

/**
 * What the station table screen shows: the board of a journey's stop, the departures of the
 * location, or only the location's information.
 */
enum class DetailsMode {
    JOURNEY,
    DEPARTURES,
    INFO
}
