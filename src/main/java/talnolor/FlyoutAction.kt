package talnolor

/**
 * An action a map flyout runs on request (see LiveMapTrainFlyout.runAction); [type] 2 opens the
 * route details of the flyout's journey.
 */
class FlyoutAction(@JvmField val type: Int)
