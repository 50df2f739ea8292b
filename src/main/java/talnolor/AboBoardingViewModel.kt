package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import de.talnolor.data.Journey

/**
 * The journey push that is being set up ([AboBoardingFragment]): the journey and the indices of the
 * stops where the alerts start and end; the buttons show the names of these stops.
 */
class AboBoardingViewModel : ViewModel() {
    @JvmField val journeyData = MutableLiveData<Journey?>()
    @JvmField val departureIndexData = MutableLiveData<Int?>()
    @JvmField val arrivalIndexData = MutableLiveData<Int?>()

    /** The name of the stop where the alerts start, or null while none is chosen. */
    @JvmField val departureButtonState: LiveData<String?> = departureIndexData.map { stopName(it) }

    /** The name of the stop where the alerts end, or null while none is chosen. */
    @JvmField val arrivalButtonState: LiveData<String?> = arrivalIndexData.map { stopName(it) }

    /**
     * Takes [journey] for a push: the alerts start at the stop at [index] (the first stop for a
     * negative index) and end at the last stop.
     */
    fun push(journey: Journey, index: Int) {
        journeyData.value = journey
        departureIndexData.value = if (index >= 0) index else 0
        arrivalIndexData.value = journey.allStops.getStopCount() - 1
    }

    private fun stopName(index: Int?): String? {
        val stops = journeyData.value?.allStops ?: return null
        if (index == null || index < 0 || index >= stops.getStopCount()) return null
        return stops.getStop(index).location.name
    }
}
