package talnolor

/**
 * A flyout callback that belongs to a flyout [screen]; [MapFlyoutClickListener] updates that screen (its
 * reachability legend and reload state) when reachability is switched.
 */
interface FlyoutScreenCallback : MapFlyoutClickListener.FlyoutCallback {
    val screen: Any
}
