package talnolor

class ClearConnectionAboNavigation(database: en2) : mv2(database) {
    override fun b(): String {
        // Only clears the flag and keeps the row; IS also matches NULL ids.
        return "UPDATE connection_abo SET isNavigationAbo = 0 WHERE id IS ?"
    }
}
