package talnolor

/**
 * Removes every row of connection_abo; the statement takes no arguments.
 */
class DeleteAllConnectionAbosStatement(database: en2) : mv2(database) {
    override fun b(): String {
        return "DELETE FROM connection_abo"
    }
}
