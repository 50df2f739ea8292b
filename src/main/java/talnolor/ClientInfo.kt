package talnolor

/**
 * What the journey-planner server says about this app version: its [versionState], a [message] to show and a
 * [url] to link.
 */
class ClientInfo(val versionState: VersionState, val message: String, val url: String?) {

    /** Ordered by severity: a later state is more severe. */
    enum class VersionState { OK, ANNOTATED }
}
