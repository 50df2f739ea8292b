package talnolor

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * One observer class for several bindings; [kind] picks the branch and [target] is cast to the
 * type that branch expects.
 * 15: the value of the selected item's source, passed on to the mediator that merges it;
 * 20: an entry deleted from the history list of a planned connections screen.
 */
class ObserverAction(private val kind: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            15 -> {
                @Suppress("UNCHECKED_CAST")
                (target as MediatorLiveData<Any?>).value = value
            }
            20 -> {
                target as PlannedConnectionsPresenter
                // As for the history header: listeners are told that the request list changed.
                Events.EventRequestsChanged().publish()
            }
            else -> throw IllegalArgumentException("unknown observer kind $kind")
        }
    }
}
