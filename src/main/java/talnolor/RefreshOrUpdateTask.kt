/*
 * Runnable with two modes: type 0 copies a refresh layout's buffering flag into isRefreshing,
 * while any other type updates a PerlUpdater and posts a new type-1 task on its handler, so
 * updates repeat every 800 ms.
 */
package talnolor

import de.talnolor.ui.view.BufferedSwipeRefreshLayout
import de.talnolor.utils.PerlUpdater

class RefreshOrUpdateTask(
    private val type: Int,
    private val runInfo: Any
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                (runInfo as BufferedSwipeRefreshLayout).isRefreshing =
                    runInfo.buffering
            }
            else -> {
                // Update and reschedule every 800 ms
                (runInfo as PerlUpdater).apply {
                    update()
                    handler.postDelayed(
                        RefreshOrUpdateTask(1, runInfo = this),
                        800L
                    )
                }
            }
        }
    }
}
