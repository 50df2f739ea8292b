package talnolor

/**
 * One-time set-up of the maps before the first map screen creates its map component: the shared
 * [MapProviderSettings] are made.
 */
class MapInitializer private constructor() {

    fun initialize() {
        if (MapProviderSettings.instance == null) {
            MapProviderSettings.instance = MapProviderSettings()
        }
    }

    companion object {
        private val instance = MapInitializer()

        @JvmStatic
        fun getInstance(): MapInitializer = instance
    }
}
