package talnolor

import de.talnolor.data.Location

/** Told the location a map search resolved to as its target; null when none was found. */
fun interface TargetLocationCallback {
    fun onTargetLocation(location: Location?)
}
