/*
 * Marks the quick-access request as set, with the given origin and target (either may be null),
 * then updates it.
 */
package talnolor

import de.talnolor.data.Location

fun SetRequestLocationsCoroutine(connectionViewModel: ConnectionViewModel, origin: Location?, target: Location?) {
	connectionViewModel.quickAccess.update { params: ConnectionRequest ->
		params.isSet = true
		params.origin = origin
		params.target = target
		params.update(null, false)
	}
}
