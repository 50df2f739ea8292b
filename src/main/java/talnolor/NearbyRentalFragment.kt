package talnolor

import androidx.lifecycle.MutableLiveData

/**
 * The map of rental vehicles nearby; its locate button marks the model as [NearbyModel.locating],
 * forgets an earlier position and starts the [positionResolver] (a CurrentPositionResolver;
 * DispatchingClickListener case 16).
 */
interface NearbyRentalFragment {
    var locationReceived: Boolean
    val positionResolver: Lazy<*>

    fun getViewModel(): NearbyModel

    /** The screen navigation this map is shown in; its booking map button opens there (ButtonClickListener type 0). */
    fun pagerState(): FragmentPagerState

    interface NearbyModel {
        val locating: MutableLiveData<Boolean>
    }
}
