/*
 * A list flyout that shows nearby favorite locations and the connection request history together,
 * with an instant request header as its footer view. Two LiveData sources, nearbyItems and the
 * history view model's listData, feed the mediator combinedItems, and the adapter shows its value.
 * A change in either source rebuilds the whole list with section headers. Sources are attached in
 * onResumed and detached in onClosed. Nearby items are only loaded when the config flag is set,
 * through a last-location lookup followed by a favorites-in-range request.
 */
package talnolor

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.history.History
import de.talnolor.data.history.viewmodels.HeaderHistoryViewModel
import de.talnolor.data.history.viewmodels.HistoryViewModel
import de.talnolor.ui.history.viewmodel.HistoryListViewModel
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.spf.R
import de.talnolor.utils.livedata.observeEvent
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.Navigation as ViewNavigator
import androidx.lifecycle.MediatorLiveData as AppLiveData
import androidx.lifecycle.MutableLiveData as AppMutableLiveData

@SuppressLint("InflateParams")
class HeaderViewHolder(
    context: BaseActivity,
    talnolorViewNavigation: ViewNavigator,
    val onPickDestinationClicked: OnRequestClick,
    val onTmtClick: LocationCandidateAction,
) : FlyoutProvider(context) {
    /**
     * Read once at construction; when false, nearbyItems is never attached or filled, so only the
     * history section can appear.
     */
    private val showNearbyFavorites = MainConfig.instance.getBoolean("MAP_PLANNER_SHOW_NEARBY_FAVORITES", false)
    /**
     * Passed to the in-range request together with nearbyLimit as its maximum number of results.
     */
    private val nearbyRadius = 3000
    private val nearbyLimit = 3

    private val historyListViewModel = HistoryListViewModel(
        HistoryListViewModel.Builder(History.getConnectionRequestHistory()).apply {
            emptyText = R.string.haf_history_connections_hint
        }
    )
    /**
     * Has sources only between onResumed and onClosed; outside that window the list no longer
     * follows history or location changes.
     */
    private val combinedItems = AppLiveData<ArrayList<HistoryViewModel>>()
    private val nearbyItems = AppMutableLiveData<List<HistoryViewModel>>()
    internal val adapter = HistoryAdapter().apply {
        itemClickListener = ConnectionHistoryItemClickListener(talnolorViewNavigation)
        registerAdapterDataObserver(HistoryAdapterDataObserver(this@HeaderViewHolder))
    }
    private val nearbyHeaderViewModel = HeaderHistoryViewModel(R.string.haf_connection_nearby_flyout_title)
    private val historyHeaderViewModel = HeaderHistoryViewModel(R.string.haf_connection_history_flyout_title)

    var recyclerView: RecyclerView? = null

    override fun getFlyoutType() = TalnolorDataTypes.FlyoutType.LIST

    /**
     * Built on the first createView call and reused after that, with this holder passed to the
     * factory.
     */
    private val connectionHistoryView by lazy { ConnectionHistoryContentFactory(context, this)() }

    /**
     * Each non-empty section gets its header first, and a null or empty list adds nothing. For
     * example, 2 nearby items and no history give [nearby header, n1, n2], and two empty inputs
     * give an empty list.
     */
    private fun combineLists(nearbyItems: List<HistoryViewModel>?, historyItems: List<HistoryViewModel>?): ArrayList<HistoryViewModel> {
        val list = ArrayList<HistoryViewModel>()
        if (nearbyItems?.isNotEmpty() == true) {
            list.add(nearbyHeaderViewModel)
            list.addAll(nearbyItems)
        }
        if (historyItems?.isNotEmpty() == true) {
            list.add(historyHeaderViewModel)
            list.addAll(historyItems)
        }
        return list
    }

    override fun createView(container: ViewGroup): View {
        return connectionHistoryView
    }

    private val header by lazy { InstantRequestHeaderProvider(context, this)() }

    override fun getFooterView(): View {
        return header
    }

    override fun onResumed(owner: LifecycleOwner) {
        super.onResumed(owner)
        // Each combined list is pushed whole into the adapter.
        combinedItems.observe(this) { adapter.updateItems(it) }
        // MediatorLiveData.addSource throws if the same source is already attached with a
        // different observer, so removing it first lets a repeated resume attach it again.
        combinedItems.removeSource(historyListViewModel.listData)
        combinedItems.addSource(historyListViewModel.listData) {
            // The other source's current value may still be null before it loads; combineLists
            // treats that as an empty section.
            combinedItems.postValue(combineLists(nearbyItems.value, it))
        }

        // Deleting a history entry hides the flyout and publishes a change event instead of
        // refreshing the list in place.
        historyListViewModel.eventItemDeleted.observeEvent(owner) {
            flyout?.hide(true)
            Events.EventRequestsChanged().publish()
        }

        if (showNearbyFavorites) {
            combinedItems.removeSource(nearbyItems)
            combinedItems.addSource(nearbyItems) {
                combinedItems.postValue(combineLists(it, historyListViewModel.listData.value))
            }
            // When there is no last location, an empty list is posted, so the nearby section stays
            // absent and history still shows.
            LocationServiceFactory.getLocationService(context).getLastLocation { location ->
                if (location != null) {
                    val request = LocationFavoritesInRangeRequest(location, nearbyRadius, nearbyLimit)
                    request.dispatch { req, res ->
                        if (req == request) {
                            // An empty result becomes null, which combineLists also treats as no
                            // nearby section.
                            nearbyItems.postValue(res.items.takeIf { it.isNotEmpty() }?.map { de.talnolor.data.history.viewmodels.HistoryItemHistoryViewModel(it) })
                        }
                    }
                } else {
                    nearbyItems.postValue(listOf())
                }
            }
        }
    }

    override fun onClosed(animated: Boolean, byUser: Boolean) {
        super.onClosed(animated, byUser)
        // Removing a source that is not attached is a no-op, so this also works when the nearby
        // source was never added.
        combinedItems.removeSource(historyListViewModel.listData)
        combinedItems.removeSource(nearbyItems)
    }

    /**
     * The flyout has no header view and no content fragment; its list comes from createView and
     * its header provider goes in the footer.
     */
    override fun getHeaderView(): View? {
        return null
    }

    override fun getContentFragment(): Fragment? {
        return null
    }

    override fun canExpand(): Boolean {
        return true
    }
}
