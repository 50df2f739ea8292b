/*
 * Keeps the state of a taxi booking screen that centres on one external booking link; the tariff,
 * connection and hasConnection values are all derived from the current link, so replacing the link
 * updates all three. A search starts either directly or through ConnectionCallback once the time
 * screen succeeds. It uses the time held by dateTimeData, takes the first connection found, copies
 * that connection's booking link into externalLink and stores the request in conReqParams.
 * loadingConnection brackets the search, and failures are sent as one-shot events that carry
 * string resource ids.
 */
package de.talnolor.tariff.xbook.ui

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.spf.R
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.postEvent
import de.talnolor.utils.livedata.setEvent
import androidx.lifecycle.MutableLiveData as AppMutableLiveData
import talnolor.ChangeTimeScreen
import talnolor.Connection
import talnolor.ConnectionRequest
import talnolor.ConnectionRequestListener
import talnolor.TalnolorDateTime
import talnolor.HciConnectionDataSource
import talnolor.HciConverters
import talnolor.InputLiveData
import talnolor.SearchInputViewModel
import talnolor.AppConfig as SettingsStore
import talnolor.SpfService
import talnolor.ExternalLink as TariffAction
import talnolor.TariffActionHandler
import talnolor.TariffDefinition
import talnolor.Navigation as ViewNavigator
import kotlinx.coroutines.launch
import java.time.format.DateTimeFormatter
import de.talnolor.utils.runOnUiThread

class ExternalLinkTaxiBookingViewModel(application: Application, service: SpfService) : SearchInputViewModel(application) {
    val externalLink = AppMutableLiveData<TariffAction>(TariffAction())
    /**
     * A null link maps to a null tariff, and the same holds for connection below.
     */
    val tariff: LiveData<TariffDefinition?> = externalLink.map { it?.tariffDefinition }
    val connection: LiveData<Connection?> = externalLink.map { it?.connection }
    val dateTime = AppMutableLiveData<TalnolorDateTime>()
    // Values set here are stored as copies of the given request
    val conReqParams = InputLiveData(ConnectionRequest(null, null, null)) { ConnectionRequest(it) }
    val hasConnection: LiveData<Boolean> = connection.map { it != null }
    val loadingConnection = AppMutableLiveData<Boolean>(false)

    /**
     * Each error is a string resource id wrapped in Event; the public property exposes it
     * read-only.
     */
    private val _errorLoadingConnection = AppMutableLiveData<Event<Int>>()
    val errorLoadingConnection: LiveData<Event<Int>> get() = _errorLoadingConnection

    /**
     * Receives the time the user picks: the chosen value is kept privately and also passed in ISO
     * text form to setIso8601DateTime on the base class, while startConnectionSearch reads it back
     * through getRequestTime.
     */
    val dateTimeData: ConnectionRequestListener = object : ConnectionRequestListener {
        private var selectedDateTime: TalnolorDateTime? = null

        override fun setRequestTime(value: TalnolorDateTime?) {
            selectedDateTime = value
            // A null selection is formatted as now, but getRequestTime still returns
            // null, so the search sees no date.
            val dateTimeString: String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format((value ?: TalnolorDateTime()).dateTime)
            setIso8601DateTime(dateTimeString)
        }

        override fun getRequestTime(): TalnolorDateTime? {
            return selectedDateTime
        }

        // A taxi booking has a pick-up time only, so the time always counts as departure.
        override fun setDeparture(departure: Boolean) {}

        override fun isDeparture(): Boolean = true
    }

    /**
     * Does nothing while no link is set; the last handler argument is passed as null.
     */
    fun callExternalLink(activity: Activity, screenNavigation: ViewNavigator) {
        externalLink.value?.let { TariffActionHandler.openTariffAction(activity, it, screenNavigation, null) }
    }

    fun setExternalLink(externalLink: TariffAction) {
        this.externalLink.value = externalLink
    }

    /**
     * Changes the given request in place: it sets the variant from the app config and the time
     * from dateTimeData, so any time the caller set is overwritten. The work runs in
     * viewModelScope and stops when the view model is cleared.
     */
    fun startConnectionSearch(requestParams: ConnectionRequest) {
        viewModelScope.launch {
            requestParams.requestVariant = SettingsStore.instance.getString("XBOOK_TAXI_BOOKING_REQ_VARIANT")
            requestParams.setRequestTime(dateTimeData.getRequestTime(), false)
            val context = getApplication<Application>()
            val dataSource = HciConnectionDataSource(context)
            // The flag is set after the request is prepared and reset at the end on both the found
            // and the not-found path.
            loadingConnection.value = true
            val connectionListResult = dataSource.search(requestParams).getOrNull()
            // Only the first connection is used; a failed search and an empty result both count as
            // no connection.
            val connection = if (connectionListResult != null && connectionListResult.connectionCount > 0) connectionListResult.getConnection(0) else null
            if (connection != null) {
                // The link comes from the first tariff definition of the first fare set. If any
                // step is missing, the current link stays unchanged, but conReqParams is still
                // updated below.
                val externalLink = connection.tariff?.fareSets?.firstOrNull()?.tariffDefinitions?.firstOrNull()?.externalLink
                if (externalLink != null) {
                    // Attaching the connection and the request makes the derived connection and
                    // hasConnection values reflect this search.
                    externalLink.connection = connection
                    externalLink.requestParams = requestParams
                    setExternalLink(externalLink)
                }

                conReqParams.setInput(requestParams)
            } else {
                _errorLoadingConnection.setEvent(R.string.haf_no_connection)
            }
            loadingConnection.value = false
        }
    }

    companion object {
        /** Whether [tariff] can be booked here: it carries a supported booking link. */
        @JvmStatic
        fun canBook(tariff: TariffDefinition?): Boolean = tariff?.hasExternalLink() == true
    }

    /**
     * An inner class, so the callback can reach the view model's private error data and its
     * search. searchChanged is not used.
     */
    inner class ConnectionCallback : ChangeTimeScreen.Callback {
        override fun onSuccess(requestParams: ConnectionRequest, searchChanged: Boolean) {
            // The search is moved to the UI thread, and the error path uses postEvent, so neither
            // path depends on the thread the callback runs on.
            runOnUiThread { startConnectionSearch(requestParams) }
        }

        override fun onError(requestParams: ConnectionRequest, errorMessage: String?) {
            _errorLoadingConnection.postEvent(R.string.haf_error_code_CGI_FAIL)
        }
    }
}
