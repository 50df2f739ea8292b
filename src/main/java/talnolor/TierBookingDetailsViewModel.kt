package talnolor

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.spf.R
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.postEvent

class TierBookingDetailsViewModel(application: Application, service: SpfService) : BookingDetailsViewModel(
    application, service
) {

    var resources: AppContextBase = AppContextBase(application)
    override fun getFormatter(): AbstractBookingFormatter = resources

    override suspend fun loadOrderSuspend(orderId: String?) {
        super.loadOrderSuspend(orderId)
        // Usage is refreshed after every order load, so the usage-based labels follow the loaded
        // order.
        updateUsage()
    }

    /**
     * Only the first order item is read; a tariff without prefund fee or balance gives null rather
     * than a partial text.
     */
    override fun formatOrder(record: TicketRecord?): String? = (record?.order?.items?.firstOrNull() as? TierOrderItemResponseDto)?.bookingInformation?.properties?.tariff?.let { tariff ->
        val totalPrefundFee = tariff.totalPrefundFee
        val balance = tariff.balance
        val currency = tariff.currency
        // This return exits formatOrder itself, not just the let block.
        if (totalPrefundFee == null || balance == null) return null

        resources.context.getString(
            R.string.haf_xbook_tier_tariff_info,
            resources.formatCurrency(totalPrefundFee.toInt(), currency),
            resources.formatCurrency(balance.toInt(), currency)
        )
    }

    val hasCodeFlow = orderSummaryText.map { orderId ->
        orderId?.isNotBlank()
    }

    val scooterLabel = usageDto.map { usage ->
        val scooter = usage?.descriptor?.properties as? TierBookingStateProperties
        // A missing vehicle code shows as the text "null".
        resources.context.getString(R.string.haf_xbook_tier_scooter_no, scooter?.vehicleCode.toString())
    }

    val batteryPercentText = usageDto.map { usage ->
        val v = usage?.descriptor?.properties as? TierBookingStateProperties
        // The battery level is truncated, so 87.9 shows as "87%".
        v?.batteryLevel?.let { "${it.toInt()}%" }
    }

    val loading2 = MutableLiveData<Boolean>(false)

    /** True while the current position is being looked up for the map. */
    val locating = MutableLiveData(false)

    val customerId = usageDto.map { usage -> usage?.customerUid }

    val showCustomerId = customerId.map { !it.isNullOrBlank() }

    val showBeginTime = formattedDate.map { !it.isNullOrBlank() }

    /** Whole minutes of a finished ride; null while the ride has not ended. */
    val duration = usageDto.map { usage ->
        val properties = usage?.descriptor?.properties as? TierBookingStateProperties
        val start = parseTimeMillis(properties?.startTime)
        val end = parseTimeMillis(properties?.endTime)
        if (start != null && end != null) resources.formatMinutes(((end - start) / 60_000).toInt()) else null
    }

    /** The footer with the action buttons shows while the usage offers any operation. */
    val showFooter = isRunningLive

    /** Stops the periodic refresh until [launchRefresh] starts it again. */
    fun cancelRefresh() {
        refreshJob?.cancel()
        refreshJob = null
    }

    /** Whether the booked vehicle is locked right now; the screen then shows the lock hint. */
    val bikeIsLocked: LiveData<Boolean> = usageDto.map { usage ->
        (usage?.descriptor?.properties as? TierBookingStateProperties)?.bookee?.locked == true
    }

    /** Fires when the booking was canceled: the screen has nothing left to show and closes. */
    val screenDismiss: LiveData<Event<Unit>> = MediatorLiveData<Event<Unit>>().apply {
        addSource(usageStatusLive) { status ->
            if (status == BookingState.CANCELED) {
                value = Event(Unit)
            }
        }
    }

    /** Set when the end of the ride is requested, so the map on which its place was picked closes. */
    val closeMapNavigation = MutableLiveData<Event<Unit>>()

    val bikeInUse = orderDetailsLive.map { record ->
        (record?.order?.items?.firstOrNull()?.offer?.properties as? TierOfferProperties)?.vehicleType
    }

    /**
     * Returning is offered only for a bike that is in use, and only while the merged source is
     * true.
     */
    val canReturnBike = multiMapLiveData(bikeInUse, usageStatusLive, usageMediator) { vehicleType, usageState, merged ->
        merged == true && vehicleType=="BIKE" && usageState == BookingState.USED
    }

    /**
     * Only failures post an event; successful operations stay silent.
     */
    override fun onOperationResult(operationResult: OperationResult) {
        if (!operationResult.success) {
            _operationsEvent.postEvent()
        }
    }

    fun postSelection(location: GeoCoordinates?, code: String) {
        if (code == "END_USAGE") {
            closeMapNavigation.value = Event(Unit)
        }
        // Coordinates are sent only when a location is given; the code may be null too.
        executeOperation(

            TierOperationDto(code, location?.let { Coordinates(it.latitude, it.longitude) })
        )
    }

}
