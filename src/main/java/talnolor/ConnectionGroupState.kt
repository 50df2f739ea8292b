package talnolor

import de.talnolor.utils.livedata.Event

/**
 * A default state is not refreshing, has no payload or error, and is INCOMPLETE.
 */
class ConnectionGroupState(
    val isRefreshing: Boolean = false,
    val payload: ConnectionList2? = null,
    val errorEvent: Event<Throwable>? = null,
    val state: GroupStateValue = GroupStateValue.INCOMPLETE
) {

    enum class GroupStateValue {
        INCOMPLETE,
        COMPLETE,
        PASSIVE
    }
}
