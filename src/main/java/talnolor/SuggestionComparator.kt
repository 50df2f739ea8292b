package talnolor

/**
 * Orders location search suggestions; [kind] picks the order.
 * Kind 2: by priority, highest first. The searches give an item the priority "count minus its
 * position in their result", so a search's first result keeps its place ahead of its later ones.
 */
class SuggestionComparator(private val kind: Int) : Comparator<SuggestionItem> {
    override fun compare(first: SuggestionItem, second: SuggestionItem): Int = when (kind) {
        2 -> second.priority.compareTo(first.priority)
        else -> 0
    }
}
