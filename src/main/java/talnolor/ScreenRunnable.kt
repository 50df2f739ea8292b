package talnolor

/**
 * Runs an action of a web view [screen] on the thread it is posted to; [kind] selects the action.
 * Kind 0 (and any other kind) loads the page again, so after a failed push change it shows the
 * state the server has.
 */
class ScreenRunnable(private val screen: WebViewScreenBase, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> screen.refresh()
        }
    }
}
