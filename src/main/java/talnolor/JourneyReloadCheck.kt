/*
 * Decides whether a journey can be refreshed: false without a non-empty destination, or while
 * loading with stops not yet loaded; a null loading flag counts as not loading.
 */
package talnolor

import de.talnolor.data.Journey

object JourneyReloadCheck : (Journey?, Boolean?) -> Boolean {
    override fun invoke(journey: Journey?, isLoading: Boolean?): Boolean {
        var z = true
        if ((journey != null && journey.hasStopSequenceLoaded()) || isLoading != true) {
            val destination = journey?.destination
            if (destination == null || destination.length == 0) {
                z = false
            }
        } else {
            z = false
        }
        return z
    }
}
