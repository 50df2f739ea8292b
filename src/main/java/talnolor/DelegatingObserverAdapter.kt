/*
 * Adapts a Kotlin callback to a LiveData Observer tagged with an integer kind. On each change,
 * onChanged picks the branch for that kind, which may first read a static value from an owner
 * object, and then passes the new value, null included, to the callback. The observer keeps no
 * state beyond its two constructor values.
 */
package talnolor

import androidx.lifecycle.Observer

/**
 * kind is fixed at construction and chooses the onChanged branch; callback receives every changed
 * value unchanged.
 */
internal class DelegatingObserverAdapter<T>(
    val kind: Int,
    val callback: (T?) -> Unit
) : Observer<T?> {
    /**
     * Every branch ends by calling callback with t. Kinds 6, 8–10 and 17–21 call it with nothing
     * read first.
     */
    override fun onChanged(t: T?) {
        when (kind) {
            0 -> {
                val cb = callback
                // For kinds 0–5, 7 and 11–16, a static value of the matching owner is read before
                // the callback runs. Kinds 12, 13 and 14 all read EntryListFlowOwner.throttle.
                val in_flow_throttle = InFlowOwner.throttle
                cb(t)
            }

            1 -> {
                val cb = callback
                val schedules_flow_throttle = SchedulesFlowOwner.throttle
                cb(t)
            }

            2 -> {
                val cb = callback
                val details_flow_throttle = DetailsFlowOwner.throttle
                cb(t)
            }

            3 -> {
                val cb = callback
                val request_flow_throttle = RequestFlowOwner.throttle
                cb(t)
            }

            4 -> {
                val cb = callback
                val current_trip_flow_throttle = CurrentTripFlowOwner.throttle
                cb(t)
            }

            5 -> {
                val cb = callback
                val stations_flow_throttle = StationsFlowOwner.throttle
                cb(t)
            }

            6 -> {
                val cb = callback
                cb(t)
            }

            7 -> {
                val cb = callback
                // Kind 7 reads through the nested Settings of AmountFlowOwner rather than the
                // owner itself.
                val amount_flow_throttle = AmountFlowOwner.Settings.throttle
                cb(t)
            }

            8 -> {
                val cb = callback
                cb(t)
            }

            9 -> {
                val cb = callback
                cb(t)
            }

            10 -> {
                val cb = callback
                cb(t)
            }

            11 -> {
                val cb = callback
                val entries_flow_throttle = EntriesFlowOwner.throttle
                cb(t)
            }

            12 -> {
                val cb = callback
                val entries_flow_throttle = EntryListFlowOwner.throttle
                cb(t)
            }

            13 -> {
                val cb = callback
                val entries_flow_throttle = EntryListFlowOwner.throttle
                cb(t)
            }

            14 -> {
                val cb = callback
                val entries_flow_throttle = EntryListFlowOwner.throttle
                cb(t)
            }

            15 -> {
                val cb = callback
                // Kinds 15 and 16 read sourceFlow instead of throttle.
                val source_flow = SourceFlowOwner.sourceFlow
                cb(t)
            }

            16 -> {
                val cb = callback
                val source_flow = SourceListFlowOwner.sourceFlow
                cb(t)
            }

            17 -> {
                val cb = callback
                cb(t)
            }

            18 -> {
                val cb = callback
                cb(t)
            }

            19 -> {
                val cb = callback
                cb(t)
            }

            20 -> {
                val cb = callback
                cb(t)
            }

            21 -> {
                val cb = callback
                cb(t)
            }

            else -> {
                // Negative kinds and kinds above 21 end up here and still deliver the value.
                val cb = callback
                cb(t)
            }
        }
    }
}
