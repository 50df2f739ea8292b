package talnolor

/**
 * Removes every row of journey_abo; the statement takes no arguments.
 */
class DeleteAllJourneyAbosStatement(database: en2) : mv2(database) {
    override fun b(): String {
        return "DELETE FROM journey_abo"
    }
}
