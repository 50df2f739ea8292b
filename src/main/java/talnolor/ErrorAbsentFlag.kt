/*
 * Boolean live data that recompute sets true only when loading is exactly false, the error event
 * peeks null and order details exist.
 */
package talnolor

import androidx.lifecycle.MediatorLiveData as AppLiveData

internal class ErrorAbsentFlag(private val viewModel: BookingDetailsViewModel) : AppLiveData<Boolean>() {

   fun recompute() {
      // A null loading value or a missing error event counts as described: null loading makes the
      // flag false, a null error event does not.
      value =
         viewModel.loading.value == false && viewModel.errorEvent.value?.peek() == null && viewModel.orderDetailsLive.value != null
   }

}
