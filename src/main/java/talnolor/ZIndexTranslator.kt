package talnolor

/**
 * Turns the z-index of a map object into the map's z-index: [base] plus the object's z-index.
 * Each result is handed out once (an index in use is raised by small steps until it is free), so
 * objects of equal z-index keep the order they were added in; removing an object frees its index
 * in [usedZIndices].
 */
class ZIndexTranslator(private val base: Float) {
    val usedZIndices: MutableSet<Float> = HashSet()

    @Synchronized
    fun translate(zIndex: Int): Float {
        var translated = base + zIndex
        while (!usedZIndices.add(translated)) {
            translated += STEP
        }
        return translated
    }

    private companion object {
        const val STEP = 0.001f
    }
}
