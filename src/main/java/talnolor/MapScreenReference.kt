package talnolor

import de.talnolor.map.screen.MapScreen
import java.lang.ref.WeakReference

/**
 * A weak reference to a map screen for its view model, which outlives the screen; [kind] says what
 * it gives: 0 = the screen while it exists, else null.
 */
class MapScreenReference(screen: MapScreen, private val kind: Int) : () -> MapScreen? {
    private val reference = WeakReference(screen)

    override fun invoke(): MapScreen? = when (kind) {
        0 -> reference.get()
        else -> null
    }
}
