package talnolor

import android.content.Context
import de.talnolor.data.history.History
import de.talnolor.positioning.GeoPositioning

/**
 * Suggests the locations of the location history whose name starts with the words typed, word by
 * word. Runs without delay from the first character; the position is not used.
 *
 * @param locationType only locations of this type are suggested; 0 for all
 */
class HistorySuggestionSearch(context: Context, private val locationType: Int) :
    LocationSearchTimer(context, 0, 1, true, true) {

    override fun createSearchTask(): SearchTask = HistoryTask()

    inner class HistoryTask : SearchTask() {
        override fun search(searchText: String, location: GeoPositioning?) {
            postResult(true)
            val list = SuggestionList()
            History.getLocationHistory().items
                .map { it.data.location }
                .filter { locationType == 0 || it.type == locationType }
                .filter { allPrefixesMatch(searchText, it.name) }
                .forEachIndexed { index, found ->
                    // Earlier (more recently used) entries rank higher.
                    list.add(SuggestionItem(found, SuggestionItem.SuggestionType.HISTORY, PRIORITY - index))
                }
            if (!cancelled) {
                resultsLiveData.postValue(list)
            }
            postResult(false)
        }
    }

    companion object {
        const val PRIORITY = 1000
    }
}
