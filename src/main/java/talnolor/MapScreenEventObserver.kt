/*
 * Handles a map screen event according to the kind fixed at construction. Kind 0 opens the
 * navigation view, and kind 1 logs the options press and shows the mobility map settings at the
 * current zoom level. Any other value expands the flyout.
 */
package talnolor

import androidx.lifecycle.Observer
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.flyout.Flyout
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.tracking.Webbug

class MapScreenEventObserver(val screen: MapScreen, val kind: Int) : Observer<Unit> {
	override fun onChanged(it: Unit) {
		when(kind) {
			0 -> screen.openViewNavigation()

			1 -> {
				Webbug.trackEvent("mobilitymap-options-pressed")
				NavigationUtils.getNavigation(screen).showView(MobilityMapSettingsFragment(screen.viewModel, screen.configuration, FloatHolder(screen.mapComponent.zoomLevel)), null, 7)
			}

			else -> {
				val flyout: Flyout? = screen.flyout
				if (flyout != null) {
					// While a panel state is pending, the expand is stored as the pending state
					// instead of being set on the panel.
					if (flyout.pendingState == null) {
						flyout.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
					} else {
						flyout.pendingState = Flyout.State.EXPANDED
					}
				}
			}

		}
	}
}
