/*
 * Reacts to each change by kind: 0 builds a TaxiBookingFragment flagged to use the current
 * position and passes it to the screen's navigation with showViewAt and 7, and any other kind
 * shows a MapOverlayFragment with the screen's arguments through its child fragment manager.
 */
package talnolor

import android.os.Bundle
import androidx.lifecycle.Observer
import de.talnolor.map.screen.MapScreen

class ScreenChangeObserver(
    screen: MapScreen,
    kind: Int
) : Observer<Unit> {

    private val screen = screen
    private val kind = kind

    override fun onChanged(it: Unit) {
        when (kind) {
            0 -> {
                // Fails when the launcher singleton has not been initialised yet
                TaxiBookingLauncher.instance
                val fragment = TaxiBookingFragment()
                (fragment.arguments ?: Bundle()).also {
                    it.putBoolean("useCurrentPosition", true)
                    fragment.arguments = it
                }
                NavigationUtils.getNavigation(screen).showViewAt(fragment, 7)
                return
            }

            else -> {
                val overlay = MapOverlayFragment()
                overlay.setArguments(screen.requireArguments())
                overlay.show(screen.childFragmentManager, null)
                return
            }
        }
    }
}
