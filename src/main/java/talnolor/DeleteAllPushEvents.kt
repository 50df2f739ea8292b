package talnolor

class DeleteAllPushEvents(database: en2) : mv2(database) {
    override fun b(): String {
        // Removes every push_event row; the statement takes no arguments.
        return "DELETE FROM push_event"
    }
}
