package talnolor

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.spf.R
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.postEvent

class TierBookingDetailsViewModel(application: Application, service: SpfService) : BookingDetailsViewModel(
    application, service
) {

    var resources: AppContextBase = AppContextBase(application)
    override val formatter: AbstractBookingFormatter
        get() = resources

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
    override fun formatOrder(record: TicketRecord?): String? = ((record?.details?.items?.first() as? TierOrderItem)?.booking?.tariff as TierTariff?)?.let { tariff ->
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

    val hasCodeFlow = orderSummaryLive.map { orderId ->
        orderId?.isNotBlank()
    }

    val scooterLabel = usageDto.map { usage ->
        val scooter = usage?.vehicleUsage()?.vehicle as? TierVehicle
        // A missing vehicle code shows as the text "null".
        resources.context.getString(R.string.haf_xbook_tier_scooter_no, scooter?.vehicleCode.toString())
    }

    val batteryPercentText = usageDto.map { usage ->
        val v = usage?.vehicleUsage()?.vehicle as? TierVehicle
        // The battery level is truncated, so 87.9 shows as "87%".
        v?.batteryLevel?.let { "${it.toInt()}%" }
    }

    val loading2 = MutableLiveData<Boolean>(false)

    val bikeInUse = usageDto.map { usage ->
        val v = usage?.vehicleUsage()?.vehicle as? TierVehicle
        v?.details?.vehicleType
    }

    /**
     * Returning is offered only for a bike that is in use, and only while the merged source is
     * true.
     */
    val canReturnBike = multiMapLiveData(bikeInUse, usageStatusLive, usageMediator) { vehicleType, usageState, merged ->
        merged == true && vehicleType=="BIKE" && usageState == UsageState.IN_USE
    }

    /**
     * Only failures post an event; successful operations stay silent.
     */
    override fun onOperationResult(operationResult: OperationResult) {
        if (!operationResult.success) {
            postEvent(operationEvent)
        }
    }

    fun postSelection(location: Location3?, code: String?) {
        // Coordinates are sent only when a location is given; the code may be null too.
        executeOperation(

            TierOperationDto(code, location?.let { Coordinates(it.latitude, it.longitude) })
        )
    }

}
