package talnolor

/**
 * What the data shown on the map was built from.
 */
enum class MapDataOrigin {
    Unknown,
    Journey,
    Connection,
}
