package talnolor

/**
 * A change made to the connection request being entered, as [ConnectionRequestModel.changeEvent]
 * reports it.
 */
enum class RequestChange {
    /** Start and target (and the vias) were swapped. */
    SWITCH_DIRECTIONS,
}
