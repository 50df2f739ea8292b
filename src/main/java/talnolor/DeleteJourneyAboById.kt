package talnolor

/**
 * Because of =, a NULL id argument matches no row.
 */
class DeleteJourneyAboById(database: en2) : mv2(database) {
    override fun b(): String {
        return "DELETE FROM journey_abo WHERE id = ?"
    }
}
