package talnolor

/**
 * A map configuration file could not be read.
 */
open class MapConfigurationException(cause: Throwable?, message: String) : RuntimeException(message, cause)
