package talnolor

import androidx.lifecycle.MediatorLiveData as AppLiveData

internal class CurrentLocationObserver(
   private val pairLive: AppLiveData<Pair<String?, RequestType?>>,
   private val viewModel: BookingDetailsViewModel
) : (RequestType?) -> Unit {
   /**
    * Pairs the new request type with the title of the current order's first position.
    */
   override fun invoke(requestType: RequestType?) {
      pairLive.value =
         Pair(
            viewModel.order.value?.order?.positions?.firstOrNull()?.details()?.title,
            requestType
         )
   }
}
