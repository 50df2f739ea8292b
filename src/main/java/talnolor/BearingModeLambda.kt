/*
 * Forwards each bearing update mode it receives to the map component of the screen it was built
 * with.
 */
package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.component.BearingUpdateMode
import kotlin.jvm.internal.Lambda

class BearingModeLambda(@JvmField val screen: MapScreen) : Lambda<Unit>(1), (BearingUpdateMode) -> Unit {

    override fun invoke(mode: BearingUpdateMode) {
        screen.mapComponent.setBearingUpdateMode(mode)
    }
}
