package talnolor

import de.talnolor.data.Journey

/**
 * The journey last taken as "my train" from the train details.
 */
object MyTrainState {
    @JvmField
    var selectedJourney: Journey? = null
}
