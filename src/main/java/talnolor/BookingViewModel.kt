/*
 * Exposes booking text and a one-shot cancel result to the UI, on top of BookingDetailsViewModel.
 * bookingNumberText and priceText are mapped from the inherited usageDto and _usageTimes LiveData,
 * so they recompute on each change. Both use the nested BookingRepository, which also serves as
 * the formatter. onOperationResult forwards only "CANCEL" results to cancelEvent.
 */
package talnolor

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.spf.R
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.postEvent
import kotlin.Pair as KeyValue

class BookingViewModel(application: Application, service: SpfService) : BookingDetailsViewModel(application, service) {

    private val repository = BookingRepository(application)
    private val stringProvider = repository
    val cancelEvent = MutableLiveData<Event<Boolean>>()

    /**
     * Yields an empty string when the usage or its bookingId is null, so observers never receive
     * null text.
     */
    val bookingNumberText = usageDto.map {
        it?.bookingId?.let { bookingNmber ->
            stringProvider.context.getString(R.string.haf_xbook_booking_number, bookingNmber)
        } ?: ""
    }

    val priceText = _usageTimes.map {
        repository.formatPrice(it?.amount, it?.currency)
    }

    /**
     * The same BookingRepository instance backs this formatter, priceText and bookingNumberText.
     */
    override fun getFormatter(): BookingFormatter = repository

    override fun isFeatureEnabled(): Boolean = false

    override fun onOperationResult(operationResult: OperationResult) {
        // Results of every other operation are dropped here.
        if (operationResult.operation == "CANCEL") {
            cancelEvent.postEvent(operationResult.success)
        }
    }

    // Start and end of the first offer, if it was requested with Gefos properties
    fun getOfferLocations(): KeyValue<GeoCoordinates?, GeoCoordinates?>? {
        // The safe cast gives null when there is no order, no first item, no offer, or properties
        // of another type, and the function then returns null.
        val offerProperties = orderDetailsLive.value?.order?.items?.firstOrNull()?.offer?.requestProperties as? GefosOfferRequestProperties
        return offerProperties?.let { KeyValue(it.start, it.end) }
    }

    class BookingRepository(application: Application) : AbstractBookingFormatter(application)
}
