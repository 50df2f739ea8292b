package talnolor

/**
 * Opens the connections clicked in a connection list: the list's [screen] (a
 * ConnectionOverviewFragment) selects the connection and shows its details (see
 * DispatchingClickListener2 kind 13).
 */
class ConnectionClickListener(val screen: BaseFragment)
