package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * State of a usage (a running booking) on the sales platform.
 */
@Serializable
@SerialName("de.talnolor.spf.service.UsageState")
enum class UsageState {
    BOOKED,
    IN_USE,
    PAUSED,
    FINISHED,
    CANCELLED;
}
