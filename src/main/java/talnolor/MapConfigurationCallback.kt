package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.data.MapConfiguration

/**
 * Stores the received map configuration on the screen and applies it to the map.
 */
internal class MapConfigurationCallback(private val screen: MapScreen) : Function1<MapConfiguration, Unit> {

    /**
     * Configuration is stored before initMap runs, so initialization can already read it from the
     * screen.
     */
    override fun invoke(configuration: MapConfiguration) {
        screen.configuration = configuration
        screen.initMap(configuration)
    }
}
