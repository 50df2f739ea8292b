package talnolor

import android.content.Context
import java.util.UUID

/**
 * A reminder of a connection: the user is alerted before its departure and of changes to it. [type]
 * tells whether the user set it (CONNECTION_REMINDER) or it came with an active connection
 * (ACTIVE_CONNECTION_ALERT).
 */
class Reminder(
    @JvmField val id: String,
    @JvmField var type: Type,
    override val connection: Connection?,
    override val reqParams: ConnectionRequest?
) : ConnectionDataHolder {

    /** Whether the user is alerted before the departure (boarding) of the connection. */
    @JvmField
    var enabled: Boolean = false

    /** How many minutes before the departure the alert comes; 0 when it is off. */
    @JvmField
    var leadTime: Int = 0

    /** How many minutes before each change (the departure and the arrival at the change) the alert comes; 0 = off. */
    @JvmField
    var changeLeadTime: Int = 0

    /** How many minutes before the arrival, to get off, the alert comes; 0 = off. */
    @JvmField
    var leaveLeadTime: Int = 0

    /** How many minutes before the arrival the check-out reminder comes; 0 = off. */
    @JvmField
    var checkOutLeadTime: Int = 0

    enum class Type {
        CONNECTION_REMINDER,
        ACTIVE_CONNECTION_ALERT
    }

    companion object {
        /** A new reminder of [type] for [connection], searched with [request]. */
        @JvmStatic
        fun create(context: Context?, connection: Connection, request: ConnectionRequest?, type: Type): Reminder =
            Reminder(UUID.randomUUID().toString(), type, connection, request)
    }
}
