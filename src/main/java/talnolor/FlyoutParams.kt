package talnolor

import de.talnolor.maps.flyout.FlyoutProvider

/**
 * Bundles a flyout provider with its expanded and nullable dismissible flags.
 */
class FlyoutParams(val flyoutViewProvider: FlyoutProvider, val expanded: Boolean, val dismissible: Boolean?)
