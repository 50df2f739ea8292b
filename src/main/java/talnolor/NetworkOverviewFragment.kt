/*
 * Lists network maps in a RecyclerView, optionally with group header rows, and lets the user
 * reload them from remote or delete downloaded ones. onCreateView builds the view and adapter
 * once, then on every call registers observers that stop the refresh spinner and rebuild the
 * adapter's items whenever the online configuration or the maps change. onStart and onStop bind
 * and unbind the adapter's download manager.
 */
package talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import java.util.LinkedList

class NetworkOverviewFragment : BaseFragment() {

    var rootView: View? = null

    var refreshLayout: SwipeRefreshLayout? = null

    var adapter: NetworkListAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.haf_nav_title_network_map)
        isTopLevelScreen = true
        // The refresh menu entry exists only in hybrid or button refresh mode and reloads the maps
        // from remote, like the swipe gesture.
        if (AppSettings.instance.isHybridOrButtonRefresh()) {
            addMenuAction(RefreshMenuAction(0) {
                NetworkMapManager.loadMapsFromRemote(requireContext())
            })
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated once and reused on later calls, so listeners and the adapter are
        // set up only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_network_overview, container, false)
            refreshLayout = rootView?.findViewById(R.id.swipe_refresh)
            refreshLayout?.let {
                it.setOnRefreshListener { NetworkMapManager.loadMapsFromRemote(requireContext()) }
                SwipeRefreshLayoutUtils.setSwipeRefreshColors(it)
                // The refresh listener is always set, but the swipe gesture works only when
                // pull-to-refresh is enabled in the settings.
                it.isEnabled = AppSettings.instance.isPullToRefreshEnabled()
            }

            val list = rootView?.findViewById<RecyclerView>(R.id.list_networkplans)?.apply {
                layoutManager = LinearLayoutManager(inflater.context)
                addItemDecoration(NetworkPlanSpanLookup(this, inflater.context))
            }

            // requireArguments throws IllegalStateException if the fragment has no arguments; an
            // absent prefix yields null and an absent flag false.
            adapter = NetworkListAdapter(
                requireContext(),
                requireArguments().getString("EXTRA_GROUP_PREFIX"),
                requireArguments().getBoolean("EXTRA_SHOW_GROUPKEY")
            ).also { adapter ->
                adapter.listener = NetworkMapListener(this)
                adapter.secondaryListener = MapDeleteHandler()
                adapter.callback = MultiCallback(11, this)
            }
            list?.adapter = adapter
        }
        // Observers are registered outside the once-only block because each new view has a fresh
        // viewLifecycleOwner, whose observers are removed when that view is destroyed.
        refreshLayout?.let {
            NetworkMapManager.loadingState.observe(viewLifecycleOwner, RefreshStateObserver(it))
        }
        val context = requireContext()
        // The combined value is unused; each emission rereads the sources and rebuilds the list
        // from scratch.
        multiMapLiveData(
            OnlineAppConfiguration.getNetworkMapConfigLiveData(context),
            NetworkMapManager.networkMapsLiveData,
            NetworkGroupsMapper(context)
        ).observe(viewLifecycleOwner) {
            adapter?.let { adapter ->
                adapter.items = LinkedList()
                adapter.groupPositions = LinkedList()
                val config = OnlineAppConfiguration.getNetworkMapConfigLiveData(adapter.context).value
                // With an online configuration, groups come from its entries keyed by name;
                // otherwise the maps grouped by name are used, or no groups if unset.
                val groups: Map<String, Any> = if (config != null) config.groups.associate { it.name.toString() to MapGroup(it.name.toString(), it.description) }
                else NetworkMapManager.mapsByNameLiveData.value ?: emptyMap()
                val groupFilter = adapter.groupFilter
                for ((groupKey, group) in groups) {
                    // The prefix filter applies only without a configuration; filter "AB" keeps
                    // group "ABC" and skips "XY".
                    if (OnlineAppConfiguration.getNetworkMapConfigLiveData(adapter.context).value == null && groupFilter != null && !groupKey.startsWith(groupFilter)) {
                        continue
                    }
                    val networks = NetworkMapManager.getNetworkMaps(adapter.context, groupKey, null)
                    val groupNetworks = ArrayList<NetworkMap>()
                    if (OnlineAppConfiguration.getNetworkMapConfigLiveData(adapter.context).value != null) {
                        // With a configuration, only untagged networks are listed; otherwise every
                        // network of the group is.
                        networks.filterTo(groupNetworks) { network -> network.tags.isEmpty() }
                    } else {
                        groupNetworks.addAll(networks)
                    }
                    // Headers are added only in selectable mode and for non-empty groups; group A
                    // with two maps and B with one give items [A, a1, a2, B, b1] and
                    // groupPositions [0, 3].
                    if (adapter.isSelectable && groupNetworks.isNotEmpty()) {
                        adapter.items.add(group)
                        adapter.groupPositions.add(adapter.items.size - 1)
                    }
                    adapter.items.addAll(groupNetworks)
                }
            }

            adapter?.notifyDataSetChanged()
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "networkmaps-main")
    }

    override fun onStart() {
        super.onStart()
        // Binding here and unbinding in onStop limits the download service connection to the
        // started period; adapter is null until a view exists.
        adapter?.let { adapter ->
            adapter.downloadManager.bindService(adapter.context)
        }
    }

    override fun onStop() {
        super.onStop()
        adapter?.let { adapter ->
            adapter.downloadManager.unbindService(adapter.context)
        }
    }

    class NetworkPlanSpanLookup(val view: RecyclerView, context: Context?) : ListDividerDecoration(context) {

        override fun shouldDrawDivider(position: Int): Boolean {
            // no divider for items of view type 1
            return view.adapter?.getItemViewType(position) != 1
        }
    }

    class RefreshStateObserver(val layout: SwipeRefreshLayout) : Observer<Boolean> {

        override fun onChanged(value: Boolean) {
            // Only the end of loading is applied; true does not start the spinner, which the swipe
            // gesture shows itself.
            if (!value) {
                layout.isRefreshing = false
            }
        }

    }

    inner class MapDeleteHandler : NetworkListAdapter.NetworkSelectListener {

        override fun onNetworkSelected(map: NetworkMap?) {
            // Only downloadable, currently available maps can be deleted, and only after the user
            // confirms.
            if (map != null && map.isDownloadable() && map.isAvailable()) {
                AlertDialog.Builder(requireContext()).apply {
                    setMessage(R.string.haf_network_delete_message)
                    setNegativeButton(R.string.haf_cancel) { _, _ -> }
                    setPositiveButton(R.string.haf_ok) { _, _ ->
                        map.deleteFiles()
                        adapter?.refreshItemsFor(map.id)
                    }
                    create().show()
                }
            }
        }

    }
}
