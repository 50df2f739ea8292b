/*
 * Reacts to changes on a connection details screen, and the constructor's kind picks one of two
 * paths. Kind 0 takes a ConnectionGroup and pushes its details into the screen's state. It then
 * builds or refreshes the details adapter, legend, message lists, map, header and pending journey,
 * in that order. Any other kind takes a single Connection, stamps it as stored, updates the
 * selected connection and rewrites history. All state lives in detailsScreen fields, so the order
 * matters: requestParams must be set before the header reads it, and the adapter must exist before
 * the legend reads its views.
 */
package talnolor

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import de.talnolor.app.MainConfig
import de.talnolor.data.Stop
import de.talnolor.data.history.History
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.awaitDeferred
import de.talnolor.utils.enrichAsync
import de.talnolor.utils.isItTrue
import de.talnolor.utils.isDeviceOnline

class ConnectionSelectionObserver(val detailsScreen: ConnectionDetailsScreen, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // The nullable cast means a null emission does nothing, while a value of another
                // type throws ClassCastException.
                val group = value as ConnectionGroup?
                if (group != null) {
                    val details = group.details
                    // storeTime is taken from the details request only while it is still unset, so
                    // later emissions keep the first timestamp.
                    if (details != null && detailsScreen.storeTime == null) {
                        detailsScreen.storeTime = details.request?.requestTime
                    }
                    val stateHolder = detailsScreen.detailsViewModel!!
                    stateHolder.details = details
                    if (details != null) {
                        stateHolder.request = details.request
                    }
                    val connection = group.connection
                    // requestParams is built only once. It prefers the full details request and
                    // otherwise falls back to the connection's departure and arrival locations. If
                    // both are null, it stays null.
                    if (detailsScreen.requestParams == null) {
                        if (details != null) {
                            detailsScreen.requestParams = ConnectionRequest(details.request)
                        } else if (connection != null) {
                            detailsScreen.requestParams = ConnectionRequest(connection.departure.location, connection.arrival.location, null)
                        }
                    }
                    detailsScreen.showTrmBanners(connection)
                    // The tariff is reloaded through the tariff view model only for complete
                    // connections when the refresh mode is CON_DETAILS. In every other case, the
                    // existing tariff display is updated with false.
                    if (!connection.isPartial && AppSettings.instance.getTariffRefreshMode() === MainConfig.TariffRefreshMode.CON_DETAILS) {
                        val tariffModel = detailsScreen.tariffViewModel!!
                        tariffModel.refreshTariff(connection)
                    } else {
                        detailsScreen.updateTariffs(false)
                    }
                    var adapter = detailsScreen.detailsAdapter
                    // The first emission creates the adapter and wires its callbacks, and it
                    // starts the timer only when perlRecoloring is set. Later emissions rebuild
                    // the views list in place only for a different connection instance, because
                    // the check compares references. The same instance is reused untouched.
                    if (adapter == null) {
                        adapter = ConnectionDetailsAdapter(detailsScreen.requireActivity(), NavigationUtils.getNavigation(detailsScreen), connection)
                        detailsScreen.detailsAdapter = adapter
                        adapter.sectionCallback = ScreenConnectionHolder(detailsScreen, connection)
                        adapter.detailsListener = detailsScreen.EmptyListener()
                        adapter.screenListener = detailsScreen.ListenerInner()
                        if (adapter.perlRecoloring) {
                            adapter.perlUpdater.setTimer()
                        }
                    } else if (adapter.connection !== connection) {
                        adapter.connection = connection
                        adapter.perlUpdater.setConnection(connection)
                        adapter.views.clear()
                        adapter.buildViews(adapter.views)
                        detailsScreen.detailsAdapter!!.notifyDataSetChanged()
                    }
                    detailsScreen.connectionList!!.setAdapter(detailsScreen.detailsAdapter)
                    // The legend gathers icon attributes from ProductLineView headers inside
                    // ExpandView rows and dedupes them by id. The LinkedHashMap keeps the first
                    // position and the last value. For example, A, B and a second A with the same
                    // id give the order A then B, holding the second A. Each entry gets the range
                    // -1, -1, and an empty result hides the list.
                    if (detailsScreen.legendList != null) {
                        val adapterForLegend = detailsScreen.detailsAdapter!!
                        val map: MutableMap<Any, JourneyAttribute> = LinkedHashMap()
                        for (view in adapterForLegend.views) {
                            if (view is ExpandView) {
                                val headerView = view.headerView
                                if (headerView is ProductLineView) {
                                    for (property in headerView.iconAttributes) {
                                        val item = (property.item as JourneyAttribute)
                                        map[item.id] = item
                                    }
                                }
                            }
                        }
                        val properties = JourneyProperties<JourneyAttribute>()
                        for (attribute in map.values) {
                            properties.addProperty(JourneyPropertyValue(attribute, StopRange(-1, -1, null)))
                        }
                        if (properties.size() == 0) {
                            detailsScreen.legendList!!.setVisibility(View.GONE)
                        } else {
                            val legendAdapter = JourneyPropertyAdapter(detailsScreen.getContext(), properties, null)
                            detailsScreen.legendList!!.setAdapter(legendAdapter)
                            detailsScreen.legendList!!.setVisibility(View.VISIBLE)
                        }
                    }
                    // Both message adapters must already exist, because the forced unwraps throw
                    // otherwise.
                    detailsScreen.headerMessageAdapter!!.setData(connection)
                    detailsScreen.headerMessageAdapter!!.notifyDataSetChanged()
                    detailsScreen.footerMessageAdapter!!.setData(connection)
                    detailsScreen.footerMessageAdapter!!.notifyDataSetChanged()
                    detailsScreen.refreshUi()
                    // The map is touched only when both the map screen and the map view model
                    // exist. Enrichment and loading report back through callbacks bound to the
                    // view lifecycle. The previous mapConnection is removed before the new one is
                    // stored, so only the latest connection is shown.
                    if (detailsScreen.mapScreen != null) {
                        val viewLifecycleOwner: LifecycleOwner = detailsScreen.getViewLifecycleOwner()
                        if (detailsScreen.mapViewModel != null) {
                            awaitDeferred(
                                    connection.enrichAsync(detailsScreen.requireContext(), viewLifecycleOwner),
                                    ConnectionDetailsCallback(detailsScreen, connection, viewLifecycleOwner),
                                    viewLifecycleOwner)
                            detailsScreen.mapViewModel!!.removeConnection(detailsScreen.mapConnection)
                            detailsScreen.mapConnection = connection
                            awaitDeferred(detailsScreen.mapViewModel!!.loadAsync(connection), ConnectionAddedCallback(detailsScreen, connection), viewLifecycleOwner)
                        }
                    }
                    // For an offline connection that is also in history, storeTime is replaced by
                    // the stored request timestamp. The connection is refreshed only while the
                    // device is online.
                    if (isItTrue(detailsScreen.forOfflineConnection)) {
                        if (History.isStored(connection)) {
                            detailsScreen.storeTime = History.getConnectionRequestTimestamp(connection)
                        }
                        if (detailsScreen.requireContext().isDeviceOnline()) {
                            detailsScreen.refreshConnection()
                        }
                    }
                    // The indicator is shown only with the DETAILS_SWIPE_HEADER setting. Without
                    // details it becomes INVISIBLE and keeps its layout space. Without the setting
                    // it is hidden through ViewUtils.
                    if (detailsScreen.pagerIndicator != null && AppSettings.instance.getBoolean("DETAILS_SWIPE_HEADER", false))
                        detailsScreen.pagerIndicator!!.setVisibility(if (details != null) View.VISIBLE else View.INVISIBLE)
                    else
                        ViewUtils.setVisible(detailsScreen.pagerIndicator, false)
                    // Swipe mode needs both details and the setting. The header adapter is created
                    // lazily and attached to the pager only if the pager holds a different
                    // adapter.
                    if (details != null && AppSettings.instance.getBoolean("DETAILS_SWIPE_HEADER", false)) {
                        if (detailsScreen.headerAdapter == null)
                            detailsScreen.headerAdapter = ConnectionHeaderAdapter(detailsScreen.requireContext())
                        val pager: ViewPager? = detailsScreen.headerPager
                        if (pager != null) {
                            val pagerAdapter = pager.adapter
                            val headAdapter = detailsScreen.headerAdapter
                            if (pagerAdapter !== headAdapter) {
                                pager.setAdapter(headAdapter)
                            }
                        }
                        val headAdapter = detailsScreen.headerAdapter!!
                        // Items are rebuilt from scratch. When reversed, each connection is
                        // inserted at index 0, so c0, c1 and c2 become [c2, c1, c0].
                        headAdapter.items.clear()
                        for (index in 0 until details.connectionCount) {
                            if (headAdapter.reversed)
                                headAdapter.items.add(0, details.getConnection(index))
                            else
                                headAdapter.items.add(details.getConnection(index))
                        }
                        headAdapter.notifyDataSetChanged()
                        val pagerView: View? = detailsScreen.headerPager
                        pagerView?.setVisibility(View.VISIBLE)
                        if (detailsScreen.headerPager != null) {
                            var position = -1
                            // The loop has no break, so the last connection with a matching
                            // checksum wins. RTL mirrors the index: with 3 connections, index 0
                            // becomes 2. The page changes without animation, and only when it
                            // differs.
                            for (index in 0 until details.connectionCount) {
                                if (connection.checksum == details.getConnection(index).checksum)
                                    position = index
                            }
                            if (position >= 0) {
                                if (detailsScreen.isRtl) position = details.connectionCount - 1 - position
                                val headPager = detailsScreen.headerPager!!
                                if (!headPager.currentItem.equals(position))
                                    headPager.setCurrentItem(position, false)
                            }
                        }
                        val indicator = detailsScreen.pagerIndicator
                        if (indicator != null) {
                            indicator.setVisibility(View.VISIBLE)
                            detailsScreen.pagerIndicator!!.setViewPager(detailsScreen.headerPager)
                        }
                        // The single-connection header is hidden in swipe mode so that only the
                        // pager shows.
                        val view: View? = detailsScreen.connectionHeader
                        view?.setVisibility(View.GONE)
                    } else {
                        val pagerView: View? = detailsScreen.headerPager
                        pagerView?.setVisibility(View.GONE)
                        val view: ConnectionView? = detailsScreen.connectionHeader
                        if (view != null) {
                            // Without swipe mode, the pager is hidden and the header view renders
                            // the connection against requestParams.
                            view.setConnection(detailsScreen.requestParams, connection, -1, false, true, null, "ConnectionDetailsHeaderInfo", null)
                            detailsScreen.connectionHeader!!.setVisibility(View.VISIBLE)
                        }
                    }
                    val listView: View? = detailsScreen.connectionList
                    listView?.announceForAccessibility(detailsScreen.requireContext().getString(R.string.haf_descr_conn_loaded))
                    // A pending journey opens the first JourneySection whose departure station
                    // number and departure time match the pending departure stop. If none matches,
                    // openJourneyDetails still runs with a null section.
                    val pendingStop = detailsScreen.pendingJourney
                    if (pendingStop != null) {
                        val stop: Stop = pendingStop.departureStop
                        var matchedSection: JourneySection? = null
                        for (i in 0 until connection.sectionCount) {
                            if (connection.getSection(i) is JourneySection) {
                                val section = connection.getSection(i) as JourneySection
                                if (section.departureStop.location.stationNumber == stop.location.stationNumber && section.departureStop.departureTime == stop.departureTime) {
                                    matchedSection = section
                                    break
                                }
                            }
                        }
                        detailsScreen.openJourneyDetails(connection, matchedSection)
                    }
                }
            }
            else -> {
                // This path requires a non-null Connection and throws on anything else.
                val newConnection = value as Connection
                // A freshly created TalnolorDateTime becomes the store time, and the offline flag
                // is cleared.
                detailsScreen.storeTime = TalnolorDateTime()
                detailsScreen.forOfflineConnection = false
                val connectionStateHolder = detailsScreen.connectionViewModel!!
                val currentValue = connectionStateHolder.selectedConnection.value
                // The selected connection is replaced only when one is already selected. Otherwise
                // nothing changes.
                if (currentValue != null) {
                    connectionStateHolder.updateSelectedConnection(newConnection, currentValue)
                }
                // Only connections already in history are re-added, stamped with the storeTime set
                // above.
                if (History.isStored(newConnection)) History.add(ConnectionInfo(newConnection), detailsScreen.storeTime)
            }
        }
    }
}
