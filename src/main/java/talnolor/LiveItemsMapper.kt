package talnolor

import androidx.arch.core.util.Function
import de.talnolor.data.history.FilteredHistoryRepository
import de.talnolor.data.history.HistoryItem

/**
 * Maps the live items of a repository; [kind] selects the mapping and [target] the repository.
 */
class LiveItemsMapper(private val kind: Int, private val target: Any) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? = when (kind) {
        // The filtered and sorted view of the wrapped repository's items
        2 -> {
            @Suppress("UNCHECKED_CAST")
            (target as FilteredHistoryRepository<Any?>).filterAndSort(input as List<HistoryItem<Any?>>?)
        }
        else -> throw IllegalArgumentException("Unknown mapping $kind")
    }
}
