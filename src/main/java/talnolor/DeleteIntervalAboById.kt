package talnolor

/**
 * Because of =, a NULL id argument matches no row.
 */
class DeleteIntervalAboById(database: en2) : mv2(database) {
    override fun b(): String {
        return "DELETE FROM interval_abo WHERE id = ?"
    }
}
