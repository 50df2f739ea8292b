package talnolor

import androidx.lifecycle.ViewModel

/**
 * A station screen whose time picker hands the picked [RequestTime] to its model
 * (DispatchingListener.onTimeRangeSelected, kind 12).
 */
interface BasicStationFragment {
    fun viewModel(): StationTimeModel

    abstract class StationTimeModel : ViewModel() {
        /** Takes the picked time for the station's next request. */
        abstract suspend fun updateRequestTime(time: RequestTime)
    }
}
