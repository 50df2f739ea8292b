package talnolor

import android.view.View
import de.talnolor.utils.fadeIn

/**
 * Brings back the map planner's trip search button, which is faded out while the trip search
 * flyout is open.
 */
class ScrollRunnable(private val button: View) : Runnable {
    override fun run() {
        fadeIn(button)
    }
}
