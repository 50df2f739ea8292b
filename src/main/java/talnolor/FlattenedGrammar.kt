/*
 * Combines several grammars into one flat list of child grammars. Any source that is itself a
 * FlattenedGrammar contributes its children instead of itself. Because each instance is built the
 * same way, its list never holds a FlattenedGrammar, and one level of unwrapping is enough.
 */
package talnolor

class FlattenedGrammar(sourceGrammars: List<Grammar>) : Grammar(), HasRules {

    private val grammars: ArrayList<Grammar>

    init {
        val flattenedList = ArrayList<Grammar>()
        for (g in sourceGrammars) {
            if (g is FlattenedGrammar) {
                // If source grammar is already flattened, simply consume its children
                flattenedList.addAll(g.getGrammars())
            } else {
                flattenedList.add(g)
            }
        }
        grammars = flattenedList
    }

    /**
     * Returns the internal list itself rather than a copy.
     */
    override fun getGrammars(): List<Grammar> {
        return grammars
    }
}
