package talnolor

class DeletePushEventsByAboId(database: en2) : mv2(database) {
    override fun b(): String {
        // Because of =, a NULL aboId argument deletes nothing.
        return "DELETE FROM push_event WHERE aboId = ?"
    }
}
