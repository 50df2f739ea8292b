/*
 * Collects grammars into one list in which each nested CompositeGrammar adds its own grammars
 * instead of itself, keeping input order.
 */
package talnolor

class CompositeGrammar(sourceGrammars: List<Grammar>) : Grammar(), HasRules {

    @JvmField
    val grammars = ArrayList<Grammar>()

    init {
        for (grammar in sourceGrammars) {
            when (grammar) {
                is CompositeGrammar -> CollectionsKt2.addAllTo(grammar.getGrammars(), grammars)
                else -> grammars.add(grammar)
            }
        }
    }

    override fun getGrammars(): List<Grammar> {
        return grammars
    }
}
