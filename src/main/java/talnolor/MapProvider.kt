package talnolor

/**
 * The map implementations the app can draw its maps with. A map mode names, by these names, the
 * providers it is available for (MapMode.availableInStyle).
 */
enum class MapProvider {
    GOOGLE,
    OSM,
    MAPBOX,
}
