/*
 * Ignores the event passed in and makes the error-present flag recompute.
 */
package talnolor

import de.talnolor.utils.livedata.Event

internal class ErrorPresentEventUpdater(private val flag: ErrorPresentFlag) : (Event<*>?) -> Unit {

   override fun invoke(event: Event<*>?) = flag.recompute()

}
