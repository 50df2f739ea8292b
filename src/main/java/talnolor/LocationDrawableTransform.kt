package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.utils.LocationResourceProvider

/**
 * The icon of the kind of a favorite candidate's location (stop, address, POI, ...); the empty
 * icon while no location is set.
 */
class LocationDrawableTransform(private val context: Context) : (SmartLocationCandidate) -> Drawable {
    override fun invoke(candidate: SmartLocationCandidate): Drawable =
        candidate.location?.let { LocationResourceProvider(context, it).drawable }
            ?: LocationResourceProvider(context, null as String?).drawable
}
