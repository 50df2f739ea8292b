package talnolor

/**
 * Shows the result screen of a connection request in the given navigation.
 */
class ConnectionNavigator private constructor(private val navigation: NavigationContext) {

    fun showConnections(requestParams: ConnectionRequest, fromCache: Boolean) {
        navigation.viewNavigation.showViewAt(ExternalContentMapper.createResultScreen(requestParams, fromCache), 7)
    }

    companion object {
        @JvmStatic
        fun create(navigation: NavigationContext): ConnectionNavigator = ConnectionNavigator(navigation)
    }
}
