package talnolor

import androidx.lifecycle.MediatorLiveData as AppLiveData

internal class StartLocationObserver(
   private val pairLive: AppLiveData<Pair<String?, RequestType?>>,
   private val viewModel: BookingDetailsViewModel
) : (TicketRecord?) -> Unit {
   /**
    * Pairs the new order's title with the latest usage status, so either source can refresh the
    * pair.
    */
   override fun invoke(record: TicketRecord?) {
      pairLive.value =
         Pair(record?.order?.positions?.firstOrNull()?.details()?.title, viewModel.usageStatusLive.value)
   }
}
