/*
 * Called with a new ticket record, it republishes the pair of that record's first item booking
 * description and the view model's current usage status.
 */
package talnolor

import androidx.lifecycle.MediatorLiveData as AppLiveData

internal class StartLocationObserver(
   private val pairLive: AppLiveData<Pair<String?, UsageStatus?>>,
   private val viewModel: BookingDetailsViewModel
) : (TicketRecord?) -> Unit {
   override fun invoke(record: TicketRecord?) {
      pairLive.value =
         Pair(record?.order?.items?.firstOrNull()?.bookingInformation?.description, viewModel.usageStatusLive.value)
   }
}
