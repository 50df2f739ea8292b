/*
 * Called with a new usage status, it republishes the pair of the view model's first order item
 * booking description and that status.
 */
package talnolor

import androidx.lifecycle.MediatorLiveData as AppLiveData

internal class CurrentLocationObserver(
   private val pairLive: AppLiveData<Pair<String?, UsageStatus?>>,
   private val viewModel: BookingDetailsViewModel
) : (UsageStatus?) -> Unit {
   override fun invoke(requestType: UsageStatus?) {
      pairLive.value =
         Pair(
            viewModel.orderDetailsLive.value?.order?.items?.firstOrNull()?.bookingInformation?.description,
            requestType
         )
   }
}
