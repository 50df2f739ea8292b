package talnolor

import android.content.Context
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning

/**
 * Suggests the matches of the location search of the configured server (or offline data) for the
 * text typed. The search starts once typing pauses, from the second character on.
 *
 * @param locationType the type of location searched for; 0 for all
 */
class OnlineSuggestionSearch(context: Context, private val locationType: Int) :
    LocationSearchTimer(context, DELAY_MILLIS, MIN_LENGTH, false, false) {

    override fun createSearchTask(): SearchTask = OnlineTask()

    inner class OnlineTask : SearchTask() {
        override fun search(searchText: String, location: GeoPositioning?) {
            postResult(true)
            val params = SearchRequestParams()
            params.location = Location(searchText, locationType)
            params.maxResults = MAX_RESULTS
            val list = SuggestionList()
            try {
                RequestFactory.create(context).searchBlocking(params).forEachIndexed { index, found ->
                    // The server's order is kept: earlier matches rank higher.
                    list.add(SuggestionItem(found, SuggestionItem.SuggestionType.ONLINE, MAX_RESULTS - index))
                }
            } catch (e: Exception) {
                // A failed search shows no online suggestions; the other sections stay.
            }
            if (!cancelled) {
                resultsLiveData.postValue(list)
            }
            postResult(false)
        }
    }

    companion object {
        const val DELAY_MILLIS = 300
        const val MIN_LENGTH = 2
        const val MAX_RESULTS = 20
    }
}
