package talnolor

import java.util.TimerTask

/**
 * Timer task of the home screen's auto refresh. The timer runs on its own thread, so the modules
 * are refreshed on the main thread.
 */
class AutoRefreshTask(private val fragment: HomeFragment) : TimerTask() {
    override fun run() {
        fragment.handler.post {
            for (moduleView in fragment.adapter.moduleViews) {
                if (moduleView is Refreshable) {
                    moduleView.refresh()
                }
            }
        }
    }
}
