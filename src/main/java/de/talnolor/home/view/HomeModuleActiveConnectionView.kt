/*
 * Home-screen module that shows one connection: the active one from the repository, or else the
 * first non-expired history entry departing no later than four hours from now. refresh picks that
 * connection and, when the device is online, starts a search refresh; meanwhile the header shows
 * the trip with a loading bar. The callback stores the refreshed result and hands it to a
 * SwitchRunnable on the UI thread. With no connection or no network, that runnable is posted at
 * once with whatever was found, possibly null.
 */
package de.talnolor.home.view

import kotlinx.coroutines.launch
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.history.ActiveConnectionRepository
import de.talnolor.data.history.ConnectionHistoryItem
import de.talnolor.data.history.ConnectionHistoryRepository
import de.talnolor.data.history.History
import de.talnolor.ui.view.ConnectionOverviewHeaderView
import de.talnolor.ui.view.ConnectionView

import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.Connection
import talnolor.ConnectionSearchResult
import talnolor.ConnectionRequest
import talnolor.ConnectionRequestCallback
import talnolor.ErrorCode as ErrorInfo
import talnolor.TalnolorDateTime
import talnolor.HciConnectionDataSource
import talnolor.JourneyHelper
import talnolor.ConnectionPagerAdapter
import talnolor.KernelConnectionDataSource
import talnolor.Refreshable
import talnolor.SearchRequestWrapper
import talnolor.SwitchRunnable
import de.talnolor.utils.isDeviceOnline
import de.talnolor.utils.runOnUiThread

open class HomeModuleActiveConnectionView(yi: BaseActivity) :
    HomeModuleView(yi,null, 0),
    Refreshable {
    var headerView: ConnectionOverviewHeaderView? = null
    var contentView: ConnectionView? = null
    var errorText: TextView? = null
    var noContentLayout: FrameLayout? = null
    var contentLayout: LinearLayout? = null
    var loadingBar: ProgressBar? = null

    /**
     * The view starts in the empty state: connection content hidden, no-content area visible with
     * the no-active-connection text.
     */
    init {
        inflateLayout(R.layout.haf_view_home_module_active_connection)
        contentLayout = findViewById(de.talnolor.spf.R.id.home_module_favorite_connections_content)
        loadingBar = findViewById(de.talnolor.spf.R.id.favorite_connection_content_loading)
        val overviewheader = findViewById<ConnectionOverviewHeaderView>(de.talnolor.spf.R.id.favorite_connection_header)
        headerView = overviewheader
        overviewheader?.allowEditing = false
        contentView = findViewById(de.talnolor.spf.R.id.favorite_connection_content)
        contentView?.setVisibility(View.GONE)
        noContentLayout = findViewById(de.talnolor.spf.R.id.favorite_connection_layout_no_content)
        noContentLayout?.setVisibility(View.VISIBLE)
        val textView = findViewById<TextView>(de.talnolor.spf.R.id.favorite_connection_content_text_error)
        errorText = textView
        textView?.let {
            it.setText(de.talnolor.spf.R.string.haf_home_module_activeconnection_none)
            it.setVisibility(View.VISIBLE)
        }
    }

    final override fun refresh() {
        val activeConnectionRepository = History.activeConnectionRepository
        var loadingConnectionData: Connection?
        var startedLoading = false
        val activeConnection = activeConnectionRepository.item

        if (activeConnection == null) {
            val repository = History.getConnectionHistory()
            loadingConnectionData = null
            // Use the first stored, non-expired connection within the time window
            for (item in repository.items) {
                val historyItem = item as ConnectionHistoryItem
                if (!historyItem.isExpired) {
                    val connectionData = historyItem.data
                    // The departure moment is the connection's date combined with the stop time of
                    // its departure stop.
                    val departureTime =
                        connectionData.date.copyWithTime(JourneyHelper.getStopTime(connectionData.departure, true))
                    val journeyDateTime = TalnolorDateTime()
                    journeyDateTime.addMinutes(240)
                    // Example: at 10:00 the limit is 14:00, so a non-expired trip departing 13:30
                    // is chosen and one at 14:30 skipped. The loop stops at the first match, so
                    // the order of the history items decides among several.
                    if (journeyDateTime.compareTo(departureTime.dateTime, false) >= 0) {
                        loadingConnectionData = connectionData
                        break
                    }
                }
            }
        } else {
            loadingConnectionData = activeConnection.data
        }
        if (loadingConnectionData != null && context.isDeviceOnline()) {
            // The OFFLINE search method uses the kernel data source; any other method uses the HCI
            // source.
            val source = if (MainConfig.instance.searchMethod == MainConfig.SearchMethod.OFFLINE) {
                KernelConnectionDataSource(context)
            } else {
                HciConnectionDataSource(context)
            }
            val searchRequest = SearchRequestWrapper(source, null)
            searchRequest.setCallback(ActiveConnectionCallback(loadingConnectionData))
            // The result arrives asynchronously through ActiveConnectionCallback; until then the
            // view only shows the loading state.
            searchRequest.refresh(loadingConnectionData)
            startedLoading = true
        }
        if (startedLoading) {
            headerView?.let {
                // The !! holds because startedLoading is set only in the branch that checked
                // loadingConnectionData for null.
                it.setData(createOverviewData(loadingConnectionData!!))
                it.setVisibility(View.VISIBLE)
            }
            noContentLayout?.setVisibility(View.VISIBLE)
            loadingBar?.setVisibility(View.VISIBLE)
            errorText?.setVisibility(View.GONE)
            contentView?.setVisibility(View.GONE)
        } else {
            // Without a started search the runnable still runs so the view leaves its loading
            // state; the connection may be null here.
            runOnUiThread(SwitchRunnable(7, this, loadingConnectionData))
        }
    }

    final override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        contentLayout?.apply {
            // Height is set only on the first layout with a real width, when the old width was 0,
            // using the pager adapter's item height; later resizes keep it.
            if (w != 0 && oldw == 0) {
                val params: ViewGroup.LayoutParams = getLayoutParams()
                params.height = ConnectionPagerAdapter.measureItemHeight(w, this@HomeModuleActiveConnectionView.context)
                setLayoutParams(params)
            }
        }

    }

    /**
     * Every outcome ends by posting the same SwitchRunnable on the UI thread: error and cancel
     * pass the requested connection, a successful update passes the refreshed one.
     */
    inner class ActiveConnectionCallback(val requestedConnection: Connection) : ConnectionRequestCallback() {

        override fun onError(error: ErrorInfo) {
            runOnUiThread(SwitchRunnable(7, this@HomeModuleActiveConnectionView, requestedConnection))
        }

        override fun updateConnection(connection: Connection, data: ConnectionSearchResult) {
            val repo: ActiveConnectionRepository = History.activeConnectionRepository
            val activeConnection = repo.getItem(connection)

            // An active connection is re-stored with the current active item's request and a new
            // timestamp; a connection stored only in history is deleted and re-added with the
            // current time, replacing its entry.
            if (activeConnection is ConnectionHistoryItem) {
                val oldRequest =
                        (repo.item as ConnectionHistoryItem).getRequest()
                val now = TalnolorDateTime()
                repo.put(ConnectionHistoryRepository.ConnectionData(oldRequest, connection, now))
            } else if(History.isStored(connection)) {
                History.delete(connection,true)
                val now = TalnolorDateTime()
                History.add(connection, now)
            }
            runOnUiThread(SwitchRunnable(7, this@HomeModuleActiveConnectionView, connection))
        }

        override fun onCancel() {
            runOnUiThread(SwitchRunnable(7, this@HomeModuleActiveConnectionView, requestedConnection))
        }
    }

    companion object {
        /**
         * Builds the header's request from the departure and arrival locations, with the departure
         * time placed on the connection's date.
         */
        fun createOverviewData(connection: Connection): ConnectionRequest {
            val departureTime = connection.date.copyWithTime(connection.departure.departureTime)
            return  ConnectionRequest(connection.departure.location, connection.arrival.location, departureTime)
        }
    }
}
