package talnolor

/**
 * Because of =, a NULL id argument matches no row.
 */
class DeleteRegionAboById(database: en2) : mv2(database) {
    override fun b(): String {
        return "DELETE FROM region_abo WHERE id = ?"
    }
}
