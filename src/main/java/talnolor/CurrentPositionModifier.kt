package talnolor

import android.content.Context
import de.talnolor.utils.LocationUtils

/**
 * Replaces the request's start with the current position built from context.
 */
class CurrentPositionModifier(val context: Context) : (ConnectionRequest) -> Unit {
    override fun invoke(it: ConnectionRequest) {
        it.start = LocationUtils.createCurrentPosition(context)
    }
}
