package talnolor

class ResetAllPushEventTimestamps(database: en2) : mv2(database) {
    override fun b(): String {
        // Copies received into timestamp on every push_event row, with no filter.
        return "UPDATE push_event SET timestamp = received"
    }
}
