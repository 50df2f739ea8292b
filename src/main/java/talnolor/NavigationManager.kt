package talnolor

/**
 * Gets the navigator of the navigation service once a screen has bound the service
 * (see NavigationManagerProvider.bindNavigationService).
 */
fun interface NavigationManager {
    fun setNavigator(navigator: NavigationBridge)
}
