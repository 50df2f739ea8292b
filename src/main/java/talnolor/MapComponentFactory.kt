package talnolor

import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.data.MapConfiguration

/**
 * Creates the map component of a map screen: the Google map when [MapProviderSettings] names
 * [MapProvider.GOOGLE] (the default), otherwise the app's own tile map.
 */
class MapComponentFactory private constructor() {

    fun createMapView(configuration: MapConfiguration): MapComponent {
        val provider = MapProviderSettings.instance?.provider ?: MapProvider.GOOGLE
        val component: MapComponent = if (provider == MapProvider.GOOGLE) GoogleMapComponent() else HaconMapComponent()
        component.configure(configuration)
        return component
    }

    companion object {
        private val instance = MapComponentFactory()

        @JvmStatic
        fun getInstance(): MapComponentFactory = instance
    }
}
