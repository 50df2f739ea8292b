/*
 * Reverse-geocodes the owner's point with the Android Geocoder and wraps the result in a Location.
 * It starts from a default string formatted with the coordinates. That string stays when no
 * address comes back, when the address yields no text, or when the lookup throws; only
 * cancellation is rethrown. Address text is built from street, house number, feature name as a
 * fallback, and locality, and from the raw address lines only if all of those are empty.
 */
package talnolor

import android.location.Geocoder
import de.talnolor.data.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException

class GoogleReverseLookupCoroutine(
	private val owner: LocationMarkerBase,
) : suspend (CoroutineScope) -> Location {
	override suspend operator fun invoke(scope: CoroutineScope): Location {
		var str = owner.appContext.getString(
			de.talnolor.common.R.string.haf_locating_default,
			owner.point.latitude,
			owner.point.longitude,
		)
		try {
			val address = Geocoder(owner.appContext)
				.getFromLocation(owner.point.latitude, owner.point.longitude, 1)?.firstOrNull()
			if (address != null) {
				// Checks for cancellation after the blocking lookup, so a cancelled job does not
				// go on to build text.
				scope.ensureActive()
				val sb = StringBuilder()
				if (!address.thoroughfare.isNullOrEmpty()) {
					sb.append(address.thoroughfare)
				}
				if (!address.subThoroughfare.isNullOrEmpty()) {
					if (sb.isNotEmpty()) {
						sb.append(" ")
					}
					sb.append(address.subThoroughfare)
				}
				// Feature name is used only when street and number are both empty; e.g.
				// thoroughfare "Main St", no number, locality "Town" gives "Main St, Town".
				if (sb.isEmpty() && !address.featureName.isNullOrEmpty()) {
					sb.append(address.featureName)
				}
				if (!address.locality.isNullOrEmpty()) {
					if (sb.isNotEmpty()) {
						sb.append(", ")
					}
					sb.append(address.locality)
				}
				if (sb.isEmpty()) {
					// Only used when every field above is empty. Lines are added from the highest
					// index down, and the line at maxAddressLineIndex itself is included.
					for (index in (0..address.maxAddressLineIndex).reversed()) {
						sb.append(address.getAddressLine(index))
						if (index > 0) {
							sb.append(", ")
						}
					}
				}
				if (sb.isNotEmpty()) {
					str = sb.toString()
				}
			}
		} catch (exception: Exception) {
			// Any other failure keeps the default string; cancellation, including the one thrown
			// by ensureActive, is passed on to the caller.
			if (exception is CancellationException) {
				throw exception
			}
		}
		// wasCurrentPosition is true only when the owner's marker type is 98.
		return Location(
			/* name = */ str,
			/* type = */ 2,
			/* point = */ owner.point,
			wasCurrentPosition = owner.markerType == 98,
			accuracyInMeters = owner.priority,
		)
	}
}
