package talnolor

/**
 * Because of =, a NULL id argument matches no row.
 */
class DeleteConnectionAboById(database: en2) : mv2(database) {
    override fun b(): String {
        return "DELETE FROM connection_abo WHERE id = ?"
    }
}
