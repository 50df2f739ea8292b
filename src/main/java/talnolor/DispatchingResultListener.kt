/*
 * Bundles unrelated callbacks into one class, where an integer kind picks, separately inside each
 * method, which branch runs and what type target is cast to. The same kind means different things
 * per interface: kind 0 sets a station table filter index in onSelected but filters history items
 * in apply. Each branch casts target unchecked, so pairing a kind with the wrong target type
 * throws ClassCastException when the callback fires. The else branch of each when takes every kind
 * not listed before it.
 */
package talnolor

import android.os.Bundle
import de.talnolor.data.history.FilteredHistoryRepository
import de.talnolor.data.history.HistoryItem
import de.talnolor.location.stationtable.StationTableOverviewOptions
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.TileUrlProvider
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.StationTableOptionDescriptionProvider
import de.talnolor.utils.getLocation
import androidx.arch.core.util.Function as ValueMapper

// kind selects which of the bundled callbacks this instance performs on target
class DispatchingResultListener(private val kind: Int, private val target: Any) : ValueMapper<Any?, Any?>, ProductSelectionCallback, ResultListener {
    override fun onSelected(value: Int) {
        // kind 0 updates the filter index. Any other kind forwards to the station table listener.
        when (kind) {
            0 -> (target as StationTableViewModel).filterIndex.value = value
            else -> (target as StationTableOverviewOptions).selectionListener?.onSelected(value)
        }
    }

    /**
     * Maps input to a result per kind; kind 2 acts only by side effect and yields Unit, while
     * kinds 0 and 3 may yield null.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val repository = target as FilteredHistoryRepository<Any?>
                val item = input as HistoryItem<Any?>?
                val filter = repository.filter
                // The item passes unchanged when no filter is set, even if it is null; with a
                // filter, a null or rejected item becomes null.
                if (filter == null || (item != null && filter.isAccepted(item))) item else null
            }
            1 -> {
                val mapper = target as StationTableViewModel.OptionDescriptionTextMapper
                val options = input as RequestOptions?
                val description = if (options == null) null else OptionDescriptionView.getDescriptionText(StationTableOptionDescriptionProvider(mapper.application, options), mapper.application.resources)
                description!!.toString()
            }
            2 -> {
                val mapScreen = target as MapScreen
                val layerToRemove = input as TileUrlProvider
                mapScreen.mapComponent.removeLayer(layerToRemove)
                Unit
            }
            else -> {
                val viewModel = target as JourneyDetailsViewModel
                val idx = input as Int
                viewModel.journeyLive.value?.allStops?.let {
                    // Only valid indices are looked up: with sectionCount 3, idx 0 to 2 pass while
                    // 3 or -1 give null; a stop with negative departureTime, or a missing journey,
                    // also gives null.
                    if (idx in 0 until it.sectionCount)
                        it.getStop(idx).takeIf {
                            stop -> stop.departureTime >= 0
                        }
                    else null
                }?.location
            }
        }
    }

    override fun onResult(result: Bundle, requestKey: String) {
        when (kind) {
            0 -> (target as StationTableFragment).onLocationSearchResult(result, requestKey)
            1 -> {
                val picker = target as AvatarPickerScreen
                // A missing key yields -1, which the next check treats as no selection.
                val selectedPosition=result.getInt("RESULT_SELECTED_POSITION", -1)
                if (selectedPosition >= 0)
                    picker.avatarViewModel.setAvatar(picker.settings.avatars[selectedPosition])

            }
            2 -> {
                val screen = target as LocationPickerScreen
                // getBoolean returns false for an absent key, so a result without the cancel flag
                // still updates the location.
                if (!result.getBoolean("LocationSearch.Canceled")) {
                    val location = result.getLocation("LocationSearch.ResultLocation")
                    screen.requestParams.location = location
                }
            }
            else -> {
                val screen = target as LocationSearchFragment
                val locationResultName = result.getString("LocationCameraInputScreen.LocationResultText", "")
                screen.inputEditText!!.setText(locationResultName)
                // Setting the selection to the text length puts the cursor after the last
                // character, e.g. 3 for a three-letter name.
                screen.inputEditText!!.setSelection(locationResultName.length)
            }
        }
    }
}
