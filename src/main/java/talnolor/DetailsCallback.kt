package talnolor

import de.talnolor.data.Journey

/**
 * Hears the end of loading the details of a journey (see [JourneyDetailsProvider.loadDetailsAsync]).
 */
interface DetailsCallback {
    /** The details were loaded: [journey] holds them. */
    fun onSuccess(journey: Journey)

    /** Loading failed with [error]. */
    fun onError(error: Throwable)
}
