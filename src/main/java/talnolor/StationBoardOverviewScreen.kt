package talnolor

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope

/**
 * The overview of several departure boards with a button that loads more departures (see
 * [ClickHandler] id 8).
 */
interface StationBoardOverviewScreen {
    /** The boards' view model; null until the screen has one. */
    val overviewViewModel: OverviewModel?

    /** Set once more departures were asked for, also before the view model exists. */
    var moreRequested: Boolean

    interface OverviewModel {
        val loadingState: MutableLiveData<LoadingState>

        /** The scope the loading runs in; ends with the view model. */
        val scope: CoroutineScope

        /** Loads the next departures of the boards. */
        suspend fun loadMore()
    }
}
