package talnolor

/**
 * No map configuration file has a map of the name [key].
 */
class MapConfigurationNotFoundException(key: String) :
    MapConfigurationException(null, "no map configuration for key: $key")
