package talnolor

/**
 * Holds the screen ([presenter]) that waits, behind a progress indicator, for a connection to be
 * loaded; the loaded connection is then shown with the screen's request (DeferredActionRunnable kind 16).
 */
class ProgressHolder(val presenter: Presenter) {
    /** A screen that shows one connection of a request. */
    interface Presenter {
        val requestParams: ConnectionRequest?

        fun bind(connection: Connection, requestParams: ConnectionRequest?)
    }
}
