/*
 * Adapts a two-argument location callback to one argument, always passing true as the second.
 */
package talnolor

import de.talnolor.data.Location

internal class LocationCallbackAdapter3(private val originalOnResultCallback: (Location, Boolean) -> Unit) :
    (Location) -> Unit {
    override fun invoke(location: Location) {
        this.originalOnResultCallback.invoke(location, true)
    }
}
