/*
 * Wraps one existing MapScreen so that every call returns a ShowView transition for that same
 * instance.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.map.screen.MapScreen
import talnolor.Navigation

class MapScreenSupplier(private val mapScreen: MapScreen) : () -> Navigation.ViewTransition {
    override fun invoke(): Navigation.ViewTransition {
        return Navigation.ViewTransition.ShowView(mapScreen)
    }
}
