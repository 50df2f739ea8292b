package talnolor

/**
 * The part of the map a map screen shows.
 */
class MapViewport
