/*
 * Ignores the event it receives and only makes the flag recompute.
 */
package talnolor

import de.talnolor.utils.livedata.Event

internal class ErrorAbsentEventUpdater(private val flag: ErrorAbsentFlag) : (Event<*>?) -> Unit {

   override fun invoke(event: Event<*>?) = flag.recompute()

}
