package talnolor

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.getLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Controller of the home screen's one-field search module (HomeModuleOneFieldSearchView). A typed
 * text (search key of the keyboard) or a spoken one (voice button, [locationSearch]) opens the
 * location search with that text; the picked location becomes the target of a request from the
 * current position, which the planner shows.
 */
class HomeModuleOneFieldSearchController(
    @JvmField val activity: FragmentActivity,
    @JvmField val navigation: Navigation,
    private val fragment: HomeFragment,
) {

    /** The view model whose scope the searches run in. */
    @JvmField
    val viewModel: ViewModel = fragment.viewModel!!

    /** The voice input of the module. */
    @JvmField
    val locationSearch = LocationSearch()

    /** Asks the speech recognizer for a text and searches it. */
    inner class LocationSearch {
        val launcher: ActivityResultLauncher<Unit?> =
            fragment.registerForActivityResult(ResultContract<Unit?, String?>(1)) { text ->
                if (text != null) {
                    showLocationSearch(text)
                }
            }
    }

    /**
     * Opens the location search for the target, prefilled with [text]; the result is delivered to
     * the home screen under [RESULT_TAG].
     */
    fun showLocationSearch(text: String?) {
        val request = ConnectionRequest(ConnectionRequestHolder.getConnectionRequest(), 0)
        request.start = LocationUtils.createCurrentPosition(activity)
        request.target = null
        val searchFragment = LocationSearchFragment()
        val configuration = LocationSearchConfiguration()
        configuration.showCurrentPosition = true
        configuration.initialText = text
        configuration.hint = activity.getString(de.talnolor.spf.R.string.haf_hint_target)
        LocationSearchArguments.prepare(searchFragment, configuration, RESULT_TAG, 200)
        FragmentResultManager.registerListener(RESULT_TAG, fragment, ResultListener { bundle, _ ->
            if (!bundle.getBoolean("LocationSearch.Canceled")) {
                request.target = bundle.getLocation("LocationSearch.ResultLocation")
                val builder = PlannerHost.Builder()
                builder.request = request
                builder.setConfigurationMode(100)
                builder.show(navigation)
            }
        })
        searchFragment.setTitle(de.talnolor.spf.R.string.haf_hint_target)
        navigation.showViewAt(searchFragment, 7)
    }

    companion object {
        private const val RESULT_TAG = "homeScreenOneFieldSearch"

        /** Searches [text] of the module's field; runs on the main thread. */
        @JvmStatic
        suspend fun performSearch(controller: HomeModuleOneFieldSearchController, text: String?) {
            withContext(Dispatchers.Main) {
                controller.showLocationSearch(text)
            }
        }
    }
}
