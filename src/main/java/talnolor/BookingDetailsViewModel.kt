/*
 * Loads one order through SpfService, then polls the order's available operations and its usage,
 * and exposes the results as LiveData for a booking details screen. requestDetails runs
 * loadOrderSuspend inside a loading coroutine. On success, loadOrderSuspend stores the order and
 * restarts the refresh through launchRefresh, but only if a refresh job already exists.
 * pollUpdates repeats updateAvailableOperations and updateUsage every ten seconds, and tickElapsed
 * advances the elapsed seconds; both loops stop once the status is finished. The button flags
 * combine the operation list with isRunningTLiveData, which executeOperation holds true while an
 * operation runs.
 */
package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.setEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import kotlin.math.max
import talnolor.BookingFormatter as DetailsFormatter
import talnolor.BookingStatusData as UsageTypeInfo
import talnolor.UsagePriceDto as UsageTimes
import talnolor.BookingPeriod as TimeRangeValue
import talnolor.BookingStateResponseProperties as UsageValue

open class BookingDetailsViewModel(application: Application, val service: SpfService) : AndroidViewModel(application) {
    /**
     * Must be set before requestDetails is called; while it is null, requestDetails launches
     * nothing.
     */
    var orderId: String? = null
    /**
     * Replaced on every launchRefresh call, and loadOrderSuspend relaunches only when it is
     * non-null, so the first refresh has to be started by calling launchRefresh directly.
     */
    var refreshJob: Job? = null
    val _loading = MutableLiveData(false)
    val _error = MutableLiveData<Event<String>>()
    val loading: LiveData<Boolean> = _loading
    val errorEvent: LiveData<Event<String>> = _error

    val usageDto = MutableLiveData<Usage>()

    val orderDetailsLive = MutableLiveData<TicketRecord>()
    /**
     * One runner per request kind, so usage requests and operations requests go through separate
     * cancelPreviousThenRun calls.
     */
    val _usageRequestRunner = ControlledRunner<Unit>()
    val _detailsRequestRunner = ControlledRunner<Unit>()


    val _usageStatus = MutableLiveData<UsageStatus>()
    val usageStatusLive: LiveData<UsageStatus> = _usageStatus


    val _usageTypeInfo = MutableLiveData<UsageTypeInfo>()
    val usageTypeLive: LiveData<UsageTypeInfo> = _usageTypeInfo


    val _usageTimes = MutableLiveData<UsageTimes>()


    val operationsLive = MutableLiveData<List<String>>()
    /**
     * True only while executeOperation is running an operation and the operations refresh that
     * follows it; every buttonEnabledLive flag reads it.
     */
    val isRunningTLiveData = MutableLiveData(false)

    val isRunningLive = operationsLive.map(NonEmptyListPredicate()::apply)

    val _operationsEvent = MutableLiveData<Event<Unit>>()
    val orderTitle = orderDetailsLive.map(ReferenceTextMapper()::apply)

    val cancelEnabled = usageDto.map(TextValueMapper()::apply)

    val changeEnabled = usageDto.map(TextNotBlankBMapper()::apply)

    val formattedDate = usageDto.map { usage ->
        getFormatter()?.formatDateTime(usage?.createdAt)
    }

    val reservationStatus = usageDto.map(TextNotBlankAMapper()::apply)
    val orderSummaryText = orderDetailsLive.map { order ->
        formatOrder(order)
    }

    /**
     * Recomputed when either the price or the status changes, but the mapper reads only the price,
     * formatting its amount and currency.
     */
    val usageElapsedTime = multiMapLiveData(_usageTimes, usageStatusLive, SingleValueMapper { times: UsageTimes? ->
        getFormatter()?.formatPrice(
                    times?.amount,
                    times?.currency
                )
            })
    val _elapsedSeconds = MutableLiveData<Int>()
    val elapsedLabel = _elapsedSeconds.map { elapsed ->
        getFormatter()?.formatDuration(elapsed)
    }
    val _usageStartMillis = MutableLiveData<Long>()
    val startUsageMillis = _usageStartMillis
    val _usageEndMillis = MutableLiveData<Long>()
    val endUsageMillis = _usageEndMillis
    /**
     * Fixed at true, so isFeatureEnabled returns true unless a subclass overrides it.
     */
    val canRefresh: Boolean = true
    val usageTimeText: LiveData<String>

    init {
        val usageValueLive = usageDto.map { it?.descriptor?.properties }
        val requestPropertiesLive = orderDetailsLive.map { it?.order?.items?.firstOrNull()?.offer?.requestProperties }

        usageTimeText = multiMapLiveData(usageValueLive, usageStatusLive, SingleValueMapper { value: UsageValue? ->
            val range = value as? TimeRangeValue
            var text: String? = null
            if (range != null) {
                val formatter = getFormatter()
                if (formatter != null) {
                    val start = parseTimeMillis(range.startTime)
                    val end = parseTimeMillis(range.endTime)
                    // Whole minutes between start and end, counting the started minute
                    val minutes = if (start != null && end != null) {
                        // Example: a start of 10:00:00 and an end of 10:02:30 give 150000 + 60000
                        // = 210000 ms, which is 3 minutes; an end more than a minute before the
                        // start is clamped to 0.
                        max(end - start + 60_000, 0L) / 1000 / 60
                    } else {
                        null
                    }
                    text = formatter.formatMinutes(minutes?.toInt())
                }
            }
            // Properties that are not a time range, or a missing formatter, give an empty string
            // rather than null.
            text ?: ""
        })

        // A time range takes its own start location and falls back to the ticket's start;
        // reference properties take the primary reference and fall back to the secondary one.
        multiMapLiveData(usageStatusLive, usageValueLive, requestPropertiesLive) { status, value, ticket ->
            if (value is TimeRangeValue) {
                value.startLocation ?: (ticket as? GefosOfferRequestProperties)?.start
            } else {
                val loc = value as? ReferenceValue
                loc?.primaryRef ?: loc?.secondaryRef
            }
        }
    }


    internal val usageMediator = ErrorAbsentFlag(this)

    internal val statusMediator = ErrorPresentFlag(this)

    val startUsageEnabled = buttonEnabledLive("START_USAGE")
    val pauseUsageEnabled = buttonEnabledLive("PAUSE_USAGE")
    val resumeUsageEnabled = buttonEnabledLive("RESUME_USAGE")
    val endUsageEnabled = buttonEnabledLive("END_USAGE")
    val cancelEnabledLive = buttonEnabledLive("CANCEL")

    init {
        buttonEnabledLive("UNLOCK_VEHICLE")
    }

    val reopenEnabledLive = buttonEnabledLive("REOPEN")

    val operationsMediator = MediatorLiveData<Pair<String?, UsageStatus?>>()


    init {
        // usageMediator follows the order, loading and error sources, while statusMediator follows
        // only loading and error.
        usageMediator.addSource(orderDetailsLive, ErrorAbsentResultUpdater(usageMediator))
        usageMediator.addSource(_loading, ErrorAbsentValueUpdater(usageMediator))
        usageMediator.addSource(_error, ErrorAbsentEventUpdater(usageMediator))
        statusMediator.addSource(_loading, ErrorPresentValueUpdater(statusMediator))
        statusMediator.addSource(_error, ErrorPresentEventUpdater(statusMediator))
        operationsMediator.addSource(orderDetailsLive, StartLocationObserver(operationsMediator, this))
        operationsMediator.addSource(usageStatusLive, CurrentLocationObserver(operationsMediator, this))
    }





    /**
     * Returns null here, so every mapping built on it yields null (or an empty string for
     * usageTimeText) until a subclass supplies a formatter.
     */
    open fun getFormatter(): DetailsFormatter? {
        return null
    }

    open fun isFeatureEnabled(): Boolean {
        return canRefresh
    }

    fun requestDetails() {
        val orderId = orderId
        if (orderId != null) {
            val loadAction: suspend () -> Unit = { loadOrderSuspend(orderId) }
            // The lambda captures the local orderId read once above, so changing the property
            // during the load does not affect this request.
            viewModelScope.launch(block = LoadingIndicatorCoroutine(this, loadAction))
        }
    }

    open suspend fun loadOrderSuspend(orderId: String?) {
        // Clears the previous error so observers of errorEvent see null at the start of each load.
        _error.value = null
        // A null id returns before any request is made, leaving the order unchanged.
        val result = service.getOrder(orderId ?: return)
        result.onFailure { throwable ->
            _error.setEvent(throwable.message ?: "unknown error")
        }.onSuccess { order ->
            orderDetailsLive.value = TicketRecord(order)
            if (refreshJob != null) {
                launchRefresh()
            }
        }
    }

    open fun onOperationResult(operationResult: OperationResult) {
        // Optional extension
    }

    open fun formatOrder(order: TicketRecord?): String? {
        return ""
    }


    fun setUsageTimes(usage: Usage?) {
        usageDto.value = usage
        // Both times come from the same properties; a null usage, or properties that are not a
        // time range, set both times to null.
        _usageStartMillis.value = parseTimeMillis((usage?.descriptor?.properties as? TimeRangeValue)?.startTime)
        _usageEndMillis.value = parseTimeMillis((usage?.descriptor?.properties as? TimeRangeValue)?.endTime)
    }

    fun launchRefresh() {
        val previousJob = refreshJob
        refreshJob = viewModelScope.launch(
            block = StartUpdatesContinuation(previousJob, this)
        )
    }

    // Refreshes operations and usage every 10 seconds until the usage is finished
    suspend fun pollUpdates() {
        while (!usageStatusLive.value.isFinished()) {
            updateAvailableOperations()
            updateUsage()
            delay(10_000)
        }
    }

    // Advances the elapsed seconds once per second until the usage is finished
    suspend fun tickElapsed() {
        while (!usageStatusLive.value.isFinished()) {
            val start = _usageStartMillis.value
            if (start != null) {
                // Example: a start of 12:00:00.000 and a now of 12:01:05.900 give 65900 ms, which
                // is 65 whole seconds after integer division.
                val nowSeconds = ((ZonedDateTime.now().toInstant().toEpochMilli() - start) / 1000).toInt()
                val current = _elapsedSeconds.value ?: 0
                // Keeps the counter from going backwards if the device clock moves back between
                // ticks.
                if (nowSeconds >= current) {
                    _elapsedSeconds.value = nowSeconds
                }
            }
            delay(1_000)
        }
    }

    suspend fun updateAvailableOperations() {
        // Without a loaded order this returns without making a request.
        val orderId = orderDetailsLive.value?.getOrderId() ?: return
        _detailsRequestRunner.cancelPreviousThenRun {
            val result = service.getOperations(orderId)
            if (result.isSuccess) {
                val data = result.getOrThrow()
                // Entries with a null operation are dropped; on a failed request the previous list
                // stays in place.
                operationsLive.value = data.operations?.mapNotNull { it.operation }
            }
        }
    }

    suspend fun updateUsage() {
        val orderId = orderDetailsLive.value?.getOrderId() ?: return
        _usageRequestRunner.cancelPreviousThenRun {
            val result = service.getUsage(orderId)
            if (result.isSuccess) {
                val usage = result.getOrThrow()
                val status = usage.status()
                val loc =     (usage.descriptor?.properties as? ReferenceValue)

                val primary = loc?.primaryRef
                val secondary = (usage.descriptor?.properties as? ReferenceValue)?.secondaryRef
                // Only for this provider value are the primary and secondary references passed
                // into the status info.
                if (usage.provider == "taxi_deutschland") {
                    _usageTypeInfo.value = UsageTypeInfo(usage.status(), primary, secondary)
                }else {
                    _usageTypeInfo.value = UsageTypeInfo(usage.status())
                }

                _usageStatus.value = status
                _usageTimes.value = usage.descriptor?.currentPrice
                setUsageTimes(usage)

            } else {
                // On failure the status becomes UNKNOWN and the usage and its start and end times
                // are cleared, whereas updateAvailableOperations keeps its old list on failure.
                _usageStatus.value = UsageStatus.UNKNOWN
                setUsageTimes(null)
            }
        }
    }

    fun buttonEnabledLive(actionId: String): LiveData<Boolean> {
        // Combines the operation list and the running flag into one flag for the given action id,
        // recomputed when either source changes.
        return multiMapLiveData(operationsLive, isRunningTLiveData, ListContainsNotTrue(actionId))
    }

    fun executeOperation(operation: OperationRequest) {
        var success = false
        var error: Throwable? = null
        // Returns before launching anything if no order is loaded.
        val orderId = orderDetailsLive.value?.getOrderId() ?: return
        viewModelScope.launch {
            try {
                isRunningTLiveData.value = true
                OperationExecutor.execute(service, orderId, operation)
                success = true
                // Runs inside the try, so if this refresh throws after a successful execute, the
                // catch block reports the operation as failed.
                updateAvailableOperations()
            } catch (e: Exception) {
                success = false
                error = e
            } finally {
                isRunningTLiveData.value = false
                // Called in finally, so the result callback fires for both success and any caught
                // exception, after the running flag is reset.
                onOperationResult(OperationResult(operation.type(), success, error))
            }
            // Runs after the finally block on both paths, so usage is refreshed after every
            // operation attempt that ends normally or with an Exception.
            updateUsage()
        }
    }
}

/**
 * Milliseconds of an ISO date and time with offset, null when there is none or it cannot be read.
 */
internal fun parseTimeMillis(time: String?): Long? = time?.let {
    // A string without a zone offset, or one that is malformed, throws DateTimeParseException and
    // yields null.
    try {
        ZonedDateTime.parse(it).toInstant().toEpochMilli()
    } catch (e: DateTimeParseException) {
        null
    }
}
