/*
 * Holds the ticket list as LiveData and derives a footer text from it. At creation it loads
 * tickets off the main thread, registers storageListener with TicketStorage ids and then runs a
 * remote synchronization. The sync is skipped when the config flag is off. loading and errorEvent
 * report the sync's progress and failure. onCleared unregisters the listener.
 */
package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.web.TicketStorage
import de.talnolor.utils.DateTimeUtils
import de.talnolor.utils.Text
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.extension.DateFormatType
import de.talnolor.utils.extension.getDateText
import de.talnolor.utils.extension.getTimeText
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent
import de.talnolor.utils.millisToZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketOverviewViewModel(application: Application) : AndroidViewModel(application) {

    private val storageListener: TicketStorageListener = TicketStorageListener(this)
    internal val storage: TicketStorage = TicketStorage.getInstance()
    /**
     * Read once at construction and defaults to false. While false, fetchRemoteTickets returns at
     * once and isLoading stays false.
     */
    internal val useRemoteStorage = AppConfig.instance.getBoolean("USE_REMOTE_ENTITLEMENT_STORAGE", false)

    private val ticketsLiveData = MutableLiveData<List<Ticket>>(listOf())
    val tickets: LiveData<List<Ticket>> = ticketsLiveData

    /**
     * An empty list gives null. Otherwise the count and the latest purchase form the footer: with
     * three tickets, two of them valid, validCount 2 is both the plural quantity and the first
     * format argument, followed by the date and time. The current time is taken only when the list
     * changes.
     */
    val footerText: LiveData<Text.FromPlurals?> = tickets.map {
        return@map if (it.isNullOrEmpty()) {
            null
        } else {
            val now = DateTimeUtils.currentTimeMillis
            val validCount = it.count { ticket -> ticket.validUntil > now }

            // time of the most recent purchase
            val timestamp = it.maxOfOrNull { ticket -> ticket.purchasedAt }
            timestamp?.millisToZonedDateTime()?.let {
                val date = it.getDateText(DateFormatType.SHORT_NODAY, true)
                val time = it.getTimeText()
                Text.FromPlurals(de.talnolor.spf.R.plurals.haf_ticket_footer_text, validCount, validCount, date, time)
            }
        }
    }

    private val ticketRepository = EntitlementSynchronizer(application)
    private val runner = ControlledRunner<Unit>()
    private val loading = MutableLiveData(false)

    val isLoading: LiveData<Boolean> = loading
    private val errorEvent = MutableLiveData<Event<Throwable>?>(null)

    val errors: LiveData<Event<Throwable>?> = errorEvent

    init {
        viewModelScope.launch {
            // Local tickets are published before the listener is added and before the network sync
            // starts, so the list appears without waiting for the network.
            runner.cancelPreviousThenRun {
                loadTickets()
                TicketStorage.getInstance().ids.add(storageListener)
                fetchRemoteTickets()
            }
        }
    }

    internal suspend fun fetchRemoteTickets() {
        if (!useRemoteStorage) {
            return
        }

        // The old error is cleared before each sync so it is not shown again. A failure is wrapped
        // in an Event, and loading is reset after the result is handled.
        loading.value = true
        errorEvent.value = null
        ticketRepository.synchronize().onFailure {
            errorEvent.value = Event(it)
        }
        loading.value = false
    }

    internal suspend fun loadTickets() {
        // The list is built on Dispatchers.Default by TicketListCollector. Assigning value
        // requires the main thread, which the caller's context is back on after withContext
        // returns.
        val tickets = withContext(Dispatchers.Default, TicketListCollector(this@TicketOverviewViewModel))
        ticketsLiveData.value = tickets
    }

    override fun onCleared() {
        // Removes the listener that init added to TicketStorage ids.
        TicketStorage.getInstance().ids.remove(storageListener)
    }

    /** Reports that the row of [ticket] became visible in the list. */
    fun onTicketShown(ticket: Ticket) {
        de.talnolor.tracking.Webbug.trackEvent("tickets-ticket-shown", de.talnolor.tracking.Webbug.KeyValue("id", ticket.id))
    }
}
