package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle

/**
 * Shared by the booking screens of one navigation page: the entitlement whose booking is shown
 * ("BookingNavigationViewModel.entitlementId") and its order once it is known.
 */
class BookingNavigationViewModel(application: Application) : AndroidViewModel(application) {
    val savedStateHandle = SavedStateHandle()

    /** The loaded order; null when only the entitlement id is known. */
    var order: TicketRecord? = null
        private set

    fun setEntitlement(order: TicketRecord?) {
        this.order = order
    }
}
