package talnolor

/**
 * A group of network maps from the map server: its key name and a localized description.
 */
class MapGroup(var name: String, var description: String?)
