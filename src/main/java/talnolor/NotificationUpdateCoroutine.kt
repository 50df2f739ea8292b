package talnolor

import kotlinx.coroutines.CoroutineScope

/**
 * Sends the news feed's UI update broadcast for the given screen.
 */
class NotificationUpdateCoroutine(
    private val screen: NewsFeedScreen
) : suspend (CoroutineScope) -> Unit {

    /**
     * Needs the screen attached, since requireContext throws when it has no context.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        screen.sendUpdateBroadcast(screen.requireContext())
    }
}
