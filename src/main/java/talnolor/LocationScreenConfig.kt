package talnolor

/**
 * How a [LocationScreen] is opened: the tracking event of the opening screen (null for none) and
 * the [function] of the screen.
 */
class LocationScreenConfig(val trackingEvent: String?, val function: LocationFunction)
