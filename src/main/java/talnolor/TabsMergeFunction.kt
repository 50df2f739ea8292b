/*
 * Merges a text with a suggestion: a non-null suggestion title replaces the text, and the view
 * model highlights the result. It returns null when neither argument supplies text.
 */
package talnolor

class TabsMergeFunction(val viewModel: LocationResultItemViewModel) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        var text = p1 as CharSequence?
        val it = p2 as SuggestionItem?
        if (it != null) {
            val i = it.title
            if (i != null) {
                text = i
            }
        }
        return if (text != null) LocationResultItemViewModel.highlightMatches(
            viewModel,
            text
        ) else null
    }
}
