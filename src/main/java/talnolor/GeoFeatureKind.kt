package talnolor

/**
 * The kinds of geo feature (areas and paths drawn on the map) that can be requested from the server.
 */
enum class GeoFeatureKind {
    STATION_AREA,
    SERVICE_AREA,
    BICYCLE_PATH,
    TRAFFIC
}
