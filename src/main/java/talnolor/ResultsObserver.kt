package talnolor

import androidx.lifecycle.Observer

/**
 * Shows the suggestions of the location search in the result adapter.
 */
class ResultsObserver(private val mode: Int, private val adapter: LocationResultAdapter) : Observer<SuggestionList?> {
    override fun onChanged(value: SuggestionList?) {
        adapter.suggestions = value
        adapter.notifyDataSetChanged()
    }
}
