package talnolor

/**
 * The map provider the app draws its maps with (the Google map component by default); one shared
 * [instance], made when it is first needed.
 */
class MapProviderSettings {
    var provider: MapProvider? = MapProvider.GOOGLE

    companion object {
        @JvmStatic
        var instance: MapProviderSettings? = null
    }
}
