package talnolor

import kotlinx.coroutines.flow.MutableStateFlow

/*
 * Owners of the settings of the app's data flows. DelegatingObserverAdapter reads an owner's value
 * before it hands a change on, so the owner is set up before the observer's callback runs.
 */

/** Minimum time in milliseconds between two updates of a flow that this owner's observers receive. */
private const val DEFAULT_FLOW_THROTTLE_MS = 300L

/** Owner of the incoming-data flow. */
object InFlowOwner {
    @JvmField
    val throttle: Long = DEFAULT_FLOW_THROTTLE_MS
}

/** Owner of the schedules flow. */
object SchedulesFlowOwner {
    @JvmField
    val throttle: Long = DEFAULT_FLOW_THROTTLE_MS
}

/** Owner of the details flow. */
object DetailsFlowOwner {
    @JvmField
    val throttle: Long = DEFAULT_FLOW_THROTTLE_MS
}

/** Owner of the request flow. */
object RequestFlowOwner {
    @JvmField
    val throttle: Long = DEFAULT_FLOW_THROTTLE_MS
}

/** Owner of the current-trip flow. */
object CurrentTripFlowOwner {
    @JvmField
    val throttle: Long = DEFAULT_FLOW_THROTTLE_MS
}

/** Owner of the stations flow. */
object StationsFlowOwner {
    @JvmField
    val throttle: Long = DEFAULT_FLOW_THROTTLE_MS
}

/** Owner of the amount flow; its settings are kept in [Settings]. */
object AmountFlowOwner {
    object Settings {
        @JvmField
        val throttle: Long = DEFAULT_FLOW_THROTTLE_MS
    }
}

/** Owner of the entries flow. */
object EntriesFlowOwner {
    @JvmField
    val throttle: Long = DEFAULT_FLOW_THROTTLE_MS
}

/** Owner of the entry-list flows. */
object EntryListFlowOwner {
    @JvmField
    val throttle: Long = DEFAULT_FLOW_THROTTLE_MS
}

/** Owner of the source flow: the latest value of a single source. */
object SourceFlowOwner {
    @JvmField
    val sourceFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
}

/** Owner of the source-list flow: the latest list of sources. */
object SourceListFlowOwner {
    @JvmField
    val sourceFlow: MutableStateFlow<List<Any?>> = MutableStateFlow(emptyList())
}
