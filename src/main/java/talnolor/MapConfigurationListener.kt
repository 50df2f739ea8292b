/*
 * Callback that stores a received map configuration on the screen, then initialises the map with
 * that same configuration.
 */
package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.data.MapConfiguration

class MapConfigurationListener(private val mapScreen: MapScreen) : (MapConfiguration) -> Unit {
    override fun invoke(configuration: MapConfiguration) {
        mapScreen.configuration = configuration
        mapScreen.initMap(configuration)
    }
}
