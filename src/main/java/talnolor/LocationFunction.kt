package talnolor

/**
 * What a location screen is opened for; INFO shows the location with its departures.
 */
enum class LocationFunction {
    INFO
}
