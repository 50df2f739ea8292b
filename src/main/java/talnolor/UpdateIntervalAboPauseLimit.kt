package talnolor

class UpdateIntervalAboPauseLimit(database: en2) : mv2(database) {
    override fun b(): String {
        // Unlike =, IS also matches a row whose id is NULL.
        return "UPDATE interval_abo SET pauseLimit = ? WHERE id IS ?"
    }
}
