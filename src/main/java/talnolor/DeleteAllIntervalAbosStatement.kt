package talnolor

/**
 * Removes every row of interval_abo; the statement takes no arguments.
 */
class DeleteAllIntervalAbosStatement(database: en2) : mv2(database) {
    override fun b(): String {
        return "DELETE FROM interval_abo"
    }
}
