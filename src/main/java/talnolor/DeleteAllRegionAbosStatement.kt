package talnolor

/**
 * Removes every row of region_abo; the statement takes no arguments.
 */
class DeleteAllRegionAbosStatement(database: en2) : mv2(database) {
    override fun b(): String {
        return "DELETE FROM region_abo"
    }
}
