package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

/**
 * Model of the station table request screen: the texts of the station input, the time button and
 * the options, from the current request, and which input is to take the focus.
 */
class StationTableRequestViewModel(
    params: LiveData<RequestOptions>,
    private val texts: RequestTextProvider,
) : ViewModel() {

    val locationText: LiveData<String?> = params.map { texts.getLocationText(it.start) }

    /** Read out for the station input: its text, or its hint while no station is chosen. */
    val locationContentDescription: LiveData<String> = params.map { texts.getLocationText(it.start) ?: "" }

    val nowButtonText: LiveData<String> = params.map { texts.getTimeText(it.requestTime) }

    /** The summary of the options set. */
    val options: LiveData<String> = params.map { texts.getOptionsText(it) }

    val optionDescription: LiveData<String> = options

    /** Whether options other than the defaults are set, which the options button shows. */
    val optionsButtonState: LiveData<Boolean> = params.map { it.optionKeys().isNotEmpty() }

    val focusLocationInput = MutableLiveData(false)

    val focusNearbyButton = MutableLiveData(false)

    /** True while the current position is being resolved as the station (current position button). */
    val isResolving = MutableLiveData(false)
}
