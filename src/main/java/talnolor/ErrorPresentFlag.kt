/*
 * Boolean live data that recompute sets true only when loading is exactly false and the error
 * event peeks non-null.
 */
package talnolor

import androidx.lifecycle.MediatorLiveData as AppLiveData

internal class ErrorPresentFlag(private val viewModel: BookingDetailsViewModel) : AppLiveData<Boolean>() {

   fun recompute() {
      value = viewModel.loading.value == false && viewModel.errorEvent.value?.peek() != null
   }

}
