/*
 * Turns the base class's order details and usage state into LiveData values for a booked vehicle's
 * screen: its type, icon, name and station, its return box and places, and flags for opening the
 * box, car usage and returning. Most values are derived from order or boxFromResult.
 * getVehicleType classifies the vehicle from the order's first item. onOperationResult posts a
 * one-off message for each result and, for END_USAGE, the end ride outcome. endRide sends the
 * place held in selectedBox, so that must be set first for a place to be included.
 */
package talnolor

import androidx.arch.core.util.Function as Transformer
import android.text.SpannableString
import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.postEvent

public class OrderViewModel(application: android.app.Application, service: SpfService) :
    BookingDetailsViewModel(application, service) {

    /**
     * Serves both as the formatter returned by getFormatter and as the context for every string
     * lookup below.
     */
    var helper: ContextView = ContextView(application)
    /** The loaded order as [Order], which knows the booked vehicle's code. */
    val order = orderDetailsLive.mapLiveData { Order(it.order) }
    val vehicleTypeLiveData = order.mapLiveData {
        o -> getVehicleType(o)
    }
    val vehicleIconLiveData = vehicleTypeLiveData.mapLiveData(VehicleIconMapper())
    /**
     * Pedelecs and e-cars get a formatted name with the vehicle code. Any other type falls back to
     * the type's own string form.
     */
    val vehicleNameLiveData = order.mapLiveData {
        o -> when (val type = getVehicleType(o)) {
            VehicleType.TYPE_PEDELEC -> helper.context.getString(de.talnolor.spf.R.string.haf_xbook_emobil_bike, o?.vehicleCode)
            VehicleType.TYPE_ECAR -> helper.context.getString(de.talnolor.spf.R.string.haf_xbook_emobil_car, o?.vehicleCode)
            else -> "" + type
        }
    }
    /**
     * The station name comes from the first order item only when that item is an
     * EmobilOrderItemResponseDto; otherwise null is passed as the format argument.
     */
    val stationTextLiveData = order.mapLiveData {
        o -> helper.context.getString(de.talnolor.spf.R.string.haf_xbook_emobil_station,
            (CollectionUtils.firstOrNull(o?.orderResponseDto?.items) as? EmobilOrderItemResponseDto)?.offer?.properties?.stationName)
    }
    val hasStationLiveData = order.mapLiveData(HasStationMapper())
    /**
     * Null whenever the usage descriptor's properties are not CasixBookingStateProperties, which
     * sends every box value below to its empty or default case.
     */
    val boxFromResult = usageDto.mapLiveData(BoxFromResultMapper())
    val boxTextLiveData = boxFromResult.mapLiveData { o -> helper.context.getString(de.talnolor.spf.R.string.haf_xbook_emobil_box, o?.currentSlotName) }
    val hasBoxLiveData = boxFromResult.mapLiveData(HasBoxMapper())
    /**
     * Carries the box's distanceInMeter, or -1 when the box or that field is missing.
     */
    val boxNumberLiveData = boxFromResult.mapLiveData(BoxNumberMapper())
    /**
     * True only for a non-negative number on an e-car. For example, 0 with TYPE_ECAR gives true,
     * while -1 (no box) gives false.
     */
    val canOpenBoxLiveData = multiMapLiveData<Int?, VehicleType?, Boolean>(boxNumberLiveData, vehicleTypeLiveData,
        EcarNumberCheck)
    val isCarUsageLiveData = multiMapLiveData<Boolean?, VehicleType?, Boolean>(startUsageEnabled, vehicleTypeLiveData,
        EcarUsageCheck)
    /**
     * True only when startUsageEnabled is true and statusMediator is false. A null in either gives
     * false.
     */
    val canReturnLiveData = multiMapLiveData<Boolean?, Boolean?, Boolean>(startUsageEnabled, statusMediator,
        ReturnReadyCheck)
    /**
     * Unknown types get null, so no open-box text is provided.
     */
    val openBoxTextLiveData = vehicleTypeLiveData.mapLiveData { type ->
        when (type) {
            VehicleType.TYPE_ECAR -> helper.context.getString(de.talnolor.spf.R.string.haf_xbook_emobil_open)
            VehicleType.TYPE_PEDELEC -> helper.context.getString(de.talnolor.spf.R.string.haf_xbook_emobil_open_box)
            else -> null
        }
    }
    val eventMessage = MutableLiveData<Event<CharSequence?>>()
    /**
     * Refers to the same LiveData object as eventMessage, not a copy.
     */
    val message = eventMessage
    val boxItemsLiveData = boxFromResult.mapLiveData(BoxItemsMapper())
    /**
     * endRide reads this pair's first value as the return place.
     */
    val selectedBox = MutableLiveData<KeyValue<String, String>>()
    /** The link (an address) that a failed pedelec return message offers to open; null gives the plain message. */
    val linkText = MutableLiveData<String?>()
    /** The error text of the last failed END_USAGE operation. */
    val errorMessage = MutableLiveData<String?>()
    /** The outcome of the last END_USAGE operation, for the end ride screen. */
    val endRideResult = MutableLiveData<EmobilEndRideResult>()
    /** Dialogs the booking screen is to show. */
    val dialogEvent = MutableLiveData<Event<androidx.fragment.app.DialogFragment>>()
    /** The booking hint shows while the booked e-car's usage can be started. */
    val bookingHintVisible = isCarUsageLiveData

    override fun getFormatter(): AbstractBookingFormatter {
        return helper
    }

    /**
     * Classifies through a temporary Order. A null record yields TYPE_UNKNOWN and an empty string.
     */
    override fun formatOrder(order: TicketRecord?): String? {
        return when (getVehicleType(order?.let { Order(it.order) })) {
            VehicleType.TYPE_ECAR -> helper.context.getString(de.talnolor.spf.R.string.haf_xbook_emobil_price_car)
            VehicleType.TYPE_PEDELEC -> helper.context.getString(de.talnolor.spf.R.string.haf_xbook_emobil_price_pedelec)
            else -> ""
        }
    }

    /**
     * Reads the current values of the LiveData above, so code, slot or link are null if not loaded
     * yet.
     */
    override fun onOperationResult(result: OperationResult) {
        var msg: CharSequence? = null
        val vehType = vehicleTypeLiveData.value
        val code = order.value?.vehicleCode
        val slot = (usageDto.value?.descriptor?.properties as? CasixBookingStateProperties)?.returnSlotName
        val link = linkText.value
        // Only pedelec END_USAGE results get a custom text. In all other cases msg stays null.
        if (VehicleType.TYPE_PEDELEC == vehType && "END_USAGE" == result.operation) {
            if (result.success) {
                msg = helper.context.resources.getString(de.talnolor.spf.R.string.haf_xbook_emobil_pedelec_end_ride_pedelec_successful, code, slot)
            } else {
                val cause = result.exception?.cause
                // Only this exact title and detail pair on the exception's cause produces a
                // failure text. Other pedelec failures leave msg null.
                if (cause is SpfService.SpfException
                        && !result.success
                        && "FAILED_TO_CALL_XBOOK" == cause.title
                        && "LOCATION_NOT_ACCEPTABLE_FOR_BOOKEE" == cause.detail) {
                    val txt = helper.context.resources.getString(de.talnolor.spf.R.string.haf_xbook_emobil_pedelec_end_ride_pedelec_failed)
                    // Without a link, the failure text is fetched without a format argument.
                    if (link == null) {
                        msg = txt
                    } else {
                        val raw = helper.context.resources.getString(de.talnolor.spf.R.string.haf_xbook_emobil_pedelec_end_ride_pedelec_failed, link)
                        val spanString = SpannableString(raw)

                        // makes the inserted link text clickable
                        val startIndex = raw.indexOf(link)
                        // The span covers the first occurrence of the link in the formatted text.
                        // For example, a 10-character link found at index 20 spans 20 to 30.
                        // INCLUSIVE_EXCLUSIVE extends it over text typed at its start but not at
                        // its end.
                        val span = ClickableValueSpan(helper, link)
                        spanString.setSpan(span, startIndex, startIndex + link.length,
                                android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        msg = spanString
                    }
                }
            }
        }
        // The end ride screen follows END_USAGE for every vehicle type.
        if ("END_USAGE" == result.operation) {
            // postValue allows calls off the main thread. Values posted in quick succession may be
            // merged into the latest one.
            if (result.success) {
                endRideResult.postValue(EmobilEndRideResult.Success)
            } else {
                val text = result.exception?.message
                // Both carry the exception's message, which is null if there is no exception or
                // message.
                errorMessage.postValue(text)
                endRideResult.postValue(EmobilEndRideResult.Error(text))
            }
        }
        // Posted for every result, even when msg is null.
        eventMessage.postEvent(msg)
    }

    /**
     * Prepares the model for a screen: the order details are requested when an order id is known
     * and no details are loaded yet.
     */
    fun initialize() {
        if (orderId != null && orderDetailsLive.value == null) {
            // The null check on the details keeps repeated initialize calls from requesting them
            // again.
            requestDetails()
        }
    }

    public fun endRide() {
        // With a selected entry, its first value goes into ReturnPlaceOperationParameters; with
        // none, END_USAGE is sent with null parameters.
        this.executeOperation(selectedBox.value?.first?.let { ReturnPlaceOperationParameters(it) }?.let { GenericOperationDto("END_USAGE", it) } ?: GenericOperationDto("END_USAGE", null))
    }

    /**
     * Reading the box from the usage descriptor here keeps the cast in one place for the four
     * mappers below.
     */
    private class BoxFromResultMapper : Transformer<Usage, CasixBookingStateProperties?> {
        override fun apply(usage: Usage?): CasixBookingStateProperties? {
            return usage?.descriptor?.properties as? CasixBookingStateProperties
        }
    }

    /**
     * True only when the first item is an EmobilOrderItemResponseDto with a non-empty station
     * name.
     */
    private class HasStationMapper : Transformer<Order, Boolean> {
        override fun apply(order: Order?): Boolean {
            val res = CollectionUtils.firstOrNull(order?.orderResponseDto?.items)
            return !((res as? EmobilOrderItemResponseDto)?.offer?.properties?.stationName.isNullOrEmpty())
        }
    }

    /**
     * A null box counts as empty, so the result is false.
     */
    private class HasBoxMapper : Transformer<CasixBookingStateProperties?, Boolean> {
        override fun apply(box: CasixBookingStateProperties?): Boolean {
            return !box?.currentSlotName.isNullOrEmpty()
        }
    }

    /**
     * -1 marks a missing distance. EcarNumberCheck treats it as no box.
     */
    private class BoxNumberMapper : Transformer<CasixBookingStateProperties?, Int> {
        override fun apply(box: CasixBookingStateProperties?): Int? {
            return box?.distanceInMeter ?: -1
        }
    }

    /**
     * One pair per return place, built from stationId and title in list order. A null box or place
     * list yields null.
     */
    private class BoxItemsMapper : Transformer<CasixBookingStateProperties?, List<KeyValue<String, String>>> {
        override fun apply(box: CasixBookingStateProperties?): List<KeyValue<String, String>>? {
            return box?.returnPlaces
                    ?.map {
                        KeyValue(
                                it.stationId, it.title
                        )
                    }
        }
    }

    /**
     * Null or unknown types get the placeholder drawable.
     */
    private class VehicleIconMapper : Transformer<VehicleType, Int> {
        override fun apply(type: VehicleType?): Int? {
            return when (type) {
                VehicleType.TYPE_ECAR -> de.talnolor.spf.R.drawable.haf_ic_emobil_car
                VehicleType.TYPE_PEDELEC -> de.talnolor.spf.R.drawable.haf_ic_emobil_bike
                else -> de.talnolor.spf.R.drawable.haf_ic_placeholder
            }
        }
    }

    private object EcarNumberCheck : (Int?, VehicleType?) -> Boolean {
        override fun invoke(number: Int?, vehicleType: VehicleType?): Boolean {
            return number != null && number >= 0 && vehicleType == VehicleType.TYPE_ECAR
        }
    }

    private object ReturnReadyCheck : (Boolean?, Boolean?) -> Boolean {
        override fun invoke(startUsageEnabled: Boolean?, status: Boolean?): Boolean {
            return startUsageEnabled == true && status == false
        }
    }

    private object EcarUsageCheck : (Boolean?, VehicleType?) -> Boolean {
        override fun invoke(startUsageEnabled: Boolean?, vehicleType: VehicleType?): Boolean {
            return startUsageEnabled == true && vehicleType == VehicleType.TYPE_ECAR
        }
    }

    companion object {

        /**
         * Only the first item is checked, and the match is exact and case-sensitive. For example,
         * "bike" or a non-emobil first item gives TYPE_UNKNOWN.
         */
        fun getVehicleType(order: Order?): VehicleType {
            val typeString = (CollectionUtils.firstOrNull(order?.orderResponseDto?.items) as? EmobilOrderItemResponseDto)?.offer?.properties?.vehicleType
            return when (typeString) {
                "BIKE" -> VehicleType.TYPE_PEDELEC
                "CAR" -> VehicleType.TYPE_ECAR
                else -> VehicleType.TYPE_UNKNOWN
            }
        }
    }
}
