package talnolor

import de.talnolor.utils.livedata.Event

/**
 * A default state is not loading, has no connection data or error, and is INCOMPLETE.
 */
class ConnectionGroupState(
    val isLoading: Boolean = false,
    val connectionData: ConnectionSearchResult? = null,
    val errorEvent: Event<Throwable>? = null,
    val state: GroupStateValue = GroupStateValue.INCOMPLETE
) {

    enum class GroupStateValue {
        INCOMPLETE,
        COMPLETE,
        PASSIVE
    }
}
