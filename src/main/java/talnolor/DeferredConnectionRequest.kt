package talnolor

import kotlinx.coroutines.CoroutineScope

/**
 * Shows the result screen of a connection request once the request screen is started again.
 */
class DeferredConnectionRequest(
    private val requestParams: ConnectionRequest,
    private val fromCache: Boolean,
    private val fragment: ConnectionRequestFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ConnectionNavigator.create(NavigationContext(fragment.viewNavigation)).showConnections(requestParams, fromCache)
    }
}
