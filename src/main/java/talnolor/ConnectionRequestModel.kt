package talnolor

import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.livedata.Event

/**
 * The connection request being entered, as the actions of the request screen change it: the request
 * is kept in [requestHolder] and shown through [viewModel]; [changeEvent] reports the kind of the
 * last change.
 */
class ConnectionRequestModel(
    private val requestHolder: Mapper<ConnectionRequest>,
    private val viewModel: ConnectionRequestViewModel
) {
    /** The last change made to the request. */
    val changeEvent = ChangeEvent()

    class ChangeEvent : MutableLiveData<Event<RequestChange>>() {
        /** Reports [change] to the observers (from any thread). */
        fun post(change: RequestChange) {
            postValue(Event(change))
        }
    }

    /** The start becomes the target and the target the start. */
    fun swapStartAndTarget() {
        val request = requestHolder.get()
        val start = request.start
        request.start = request.target
        request.target = start
        requestHolder.set(request)
    }

    /**
     * The vias are taken in reverse order, as the way back passes them, each with its stay; free
     * slots stay at the end.
     */
    fun swapVias() {
        val request = requestHolder.get()
        val used = request.vias.indices.filter { request.vias[it] != null }
        val vias = used.reversed().map { request.vias[it] }
        val durations = used.reversed().map { request.viaDurations[it] }
        for (i in request.vias.indices) {
            request.vias[i] = vias.getOrNull(i)
            request.viaDurations[i] = durations.getOrElse(i) { 0 }
        }
        requestHolder.set(request)
    }

    /** Shows the request as it is now. */
    fun refresh() {
        viewModel.refresh()
    }
}
