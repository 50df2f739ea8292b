package talnolor

import kotlinx.coroutines.flow.StateFlow

/**
 * A screen that shows the connections of a request; new search results are shown through its
 * navigation.
 */
interface ConnectionsScreen {
    val navigation: StateFlow<NavigationContext>
}
