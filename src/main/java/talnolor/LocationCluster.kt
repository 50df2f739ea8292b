/*
 * Groups map locations with a rank, a total and a map range.
 */
package talnolor

class LocationCluster(
    val locations: List<LocationWithStyle>,
    val rank: Int,
    val total: Int,
    val mapRange: Int
) {

    var flagged = false
    override fun toString(): kotlin.String {
        // Uses the first location, so an empty list throws; three entries add "[+ 2]".
        return with(locations.first().location.location) {
            "$name ($stationNumber)" + (if (locations.size > 1) "[+ ${locations.size - 1}]" else "") + ", mr=$mapRange"
        }
    }
}
