/*
 * Sets the adapter header from an optional error: null gives a null header, an empty response a
 * no-events message, other errors formatted text.
 */
package talnolor

import de.talnolor.android.events.R
import de.talnolor.utils.ErrorMessageFormatter
import talnolor.ErrorCode as ErrorInfo

class EventResultTextUpdater(@JvmField val holder: EventAdapter, @JvmField val fragment: EventsListFragment) : (ErrorInfo?) -> Unit {

  override fun invoke(error: ErrorInfo?) {
    var output: CharSequence?
    if (error != null) {
      output = if (error.code === ErrorInfo.Kind.RESPONSE_EMPTY) {
        val fragment = this.fragment
        // A non-null selected group id, with the filter bar present, picks the restrictions
        // variant of that message.
        val groupId = fragment.filterBar?.selectedGroupId
        if (groupId != null)
          fragment.requireContext().getString(R.string.haf_no_event_found_due_to_restrictions)
        else fragment.requireContext().getString(R.string.haf_no_event_found)
      } else ErrorMessageFormatter.formatErrorForOutput(fragment.getContext(), error)
    } else output = null
    holder.setHeader(output?.toString())
  }
}
