package talnolor

/**
 * A request of the map screen's view model to show the flyout of a connection, focused on one of
 * its sections.
 */
data class ConnectionFlyoutRequest(
    val connection: Connection,
    val focusedSection: ConnectionSection,
    val overlap: Boolean,
    val sticky: Boolean,
    val showCloseMenuIcon: Boolean,
)
