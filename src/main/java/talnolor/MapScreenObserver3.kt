package talnolor

import androidx.lifecycle.Observer
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.flyout.Flyout
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.tracking.Webbug

class MapScreenObserver3(val outer: MapScreen, val id2: Int) : Observer<Unit> {
	override fun onChanged(it: Unit) {
		when(id2) {
			0 -> outer.openViewNavigation()

			1 -> {
				Webbug.trackEvent("mobilitymap-options-pressed")
				// The settings screen gets the current zoom level.
				val tr: FloatHolder = FloatHolder(outer.mapComponent.zoomLevel)
				NavigationUtils.getNavigation(outer).showView(MobilityMapSettingsFragment(outer.viewModel, outer.configuration, tr), null, 7)
			}

			else -> {
				// Without a flyout this event is ignored.
				val flyout: Flyout? = outer.flyout
				if (flyout != null) {
					// While a state change is still pending, only the target state is recorded and
					// the panel is not moved directly.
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
