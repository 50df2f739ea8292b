package talnolor

import androidx.fragment.app.Fragment
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel

object SerializationUtils {

    /**
     * Opens the mobility map with [connection] on it, as the next screen of [navigation]; [fragment] is the
     * screen it is opened from.
     */
    @JvmStatic
    fun openMobilityMap(navigation: FragmentPagerState, fragment: Fragment, connection: Connection?) {
        val screen = MapScreen.newInstance("mobilitymap")
        val model = MapViewModel.forScreen(fragment.requireActivity(), screen)
        model.resetView()
        if (connection != null) {
            model.addConnectionAsync(connection)
        }
        navigation.showViewAt(screen, 7)
    }
}
