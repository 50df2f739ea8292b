package talnolor

/**
 * Overwrites subscribedChannelIds on every connection_abo row with the one argument; no rows are
 * removed.
 */
class DeleteAllPushEventsStatement(database: en2) : mv2(database) {
    override fun b(): String {
        return "UPDATE connection_abo SET subscribedChannelIds = ?"
    }
}
