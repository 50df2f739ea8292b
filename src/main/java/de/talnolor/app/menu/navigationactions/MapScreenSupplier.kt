package de.talnolor.app.menu.navigationactions

import de.talnolor.map.screen.MapScreen
import talnolor.Navigation

class MapScreenSupplier(private val mapScreen: MapScreen) : () -> Any {
    override fun invoke(): Any {
        // Always returns the same map screen instance that was captured.
        return Navigation.ScreenChange.ShowView(mapScreen)
    }
}
