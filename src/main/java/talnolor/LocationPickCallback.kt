/*
 * Routes a picked location by kind. Kind 0 treats the target as a TaxiBookingFragment and sets its
 * externalLinkViewModel.conReqParams through a LocationSetCallback. Any other kind hands the
 * location to a LocationTarget's locationReceiver. A null location is ignored, and a target of the
 * wrong type throws ClassCastException.
 */
package talnolor

import de.talnolor.data.Location
import talnolor.LocationUpdateLambda as LocationSetCallback

class LocationPickCallback(
    val kind: Int,
    val target: Any,
) : LocationPickListener {
    override fun onLocationPicked(location: Location?, i: Int) {
        when (kind) {
            0 -> {
                (target as TaxiBookingFragment).run {
                    location ?: return
                    externalLinkViewModel
                        .conReqParams
                        .set(LocationSetCallback(location, this))
                }
            }
            else -> {
                (target as LocationTarget).run {
                    location?.let { locationReceiver.accept(it) }
                }
            }
        }
    }
}
