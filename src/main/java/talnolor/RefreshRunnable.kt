package talnolor

/**
 * Shows on a [PushSettingsScreen] whether it is refreshing; posted so that it runs on the UI thread
 * after pending layout. [kind] tells who posted it (1: the synchronization state changed).
 */
class RefreshRunnable(private val kind: Int, private val screen: PushSettingsScreen, private val refreshing: Boolean) : Runnable {
    override fun run() {
        screen.setRefreshing(refreshing)
    }
}
