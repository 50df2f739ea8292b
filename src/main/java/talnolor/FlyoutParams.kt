package talnolor

import de.talnolor.maps.flyout.FlyoutProvider

/**
 * Bundles a flyout provider with its start-location flag and its nullable expand flag (null: the
 * configuration decides).
 */
class FlyoutParams(val provider: FlyoutProvider, val isStartLocation: Boolean, val expand: Boolean?)
