package talnolor

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import de.talnolor.data.Journey
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.flyout.Flyout

/**
 * numberType chooses the reaction and fixes the type the observed value must have.
 */
class MapScreenObserver(val screen: MapScreen, val numberType: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (numberType) {
            0 -> {
                var mapViewModel: MapViewModel = screen.viewModel;
                var requireActivity: FragmentActivity = screen.requireActivity();
                var viewModel: MapViewModel = screen.viewModel;
                var markerLayerState: MapMarkerLayer = screen.markerLayer;
                var favoriteLocationsProvider: FavoriteLocationsProvider = screen.favoriteLocationsProvider
                var flyout: FavoriteLocationsFlyout = FavoriteLocationsFlyout(requireActivity, viewModel, markerLayerState, favoriteLocationsProvider)
                // Favorites open expanded with the current marker layer state.
                mapViewModel.showFlyout(flyout, expanded = true)
                return;
            }
            1 -> {
                // A null journey is ignored.
                var journey = (value as Journey?);
                if (journey != null) {
                    // Fails while the service locator is not yet initialized
                    var serviceLocator: ServiceLocator = ServiceLocator
                    var navigation: FragmentPagerState = NavigationUtils.getNavigation(screen)
                    // Position passed to showViewAt for the journey details screen.
                    var type: Int = 7
                    navigation.showViewAt(JourneyDetailsScreen.newInstance(journey, null), type)
                }
                return;
            }
            2 -> {
                var flyout: Flyout? = screen.flyout
                if (flyout != null) {
                    flyout.collapse()
                }
                return;
            }
            else -> {
                // The fallback branch casts unconditionally; any other value type throws.
                var zoomPosition = (value as ZoomPositionBuilder);
                screen.mapComponent.zoom(zoomPosition)
                return;
            }
        }
    }
}
