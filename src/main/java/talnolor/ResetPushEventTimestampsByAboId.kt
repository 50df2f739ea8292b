package talnolor

class ResetPushEventTimestampsByAboId(database: en2) : mv2(database) {
    override fun b(): String {
        // Copies received into timestamp for one abo's events; IS matches NULL too.
        return "UPDATE push_event SET timestamp = received WHERE aboId IS ?"
    }
}
