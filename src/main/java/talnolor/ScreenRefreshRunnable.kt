package talnolor

/**
 * Refreshes a [DelayedRefreshScreen] when it runs; [kind] tells which of the screen's refreshes
 * asked for it (1: the feature switch changed).
 */
class ScreenRefreshRunnable(private val screen: DelayedRefreshScreen, private val kind: Int) : Runnable {
    override fun run() {
        screen.refresh()
    }
}
