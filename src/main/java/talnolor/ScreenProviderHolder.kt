package talnolor

import de.talnolor.map.screen.MapScreen

/**
 * Holds how the view model reaches the map screen showing it ([provider]); [kind] 0 is the map
 * screen itself.
 */
class ScreenProviderHolder(private val provider: () -> MapScreen?, val kind: Int) {

    /** The screen, or null once it is gone. */
    val screen: MapScreen?
        get() = provider()
}
