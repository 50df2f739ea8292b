/*
 * Shows the items of one RSS channel: the channel id comes from the arguments, or is fetched from
 * a subscription id on the IO dispatcher, and the DAO's flow for that channel is collected while
 * the view is started. Each emission updates the title, the header view and the list adapter. The
 * loading and empty views follow view-model state, and both the menu action and the swipe gesture
 * refresh through viewModel.load. A push tap stores the channel in viewModel.selectedChannel
 * before requesting permission, so that onPermissionsResult can subscribe it afterwards.
 */
package talnolor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.talnolor.android.R
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.tracking.Webbug
import de.talnolor.ui.news.view.NewsFeedView
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.material.SwipeRefreshLayoutUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import talnolor.BaseFragment as ActionFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper

class NewsFeedScreen : ActionFragment() {

    private var rootView: View? = null
    private var loadingIndicator: View? = null
    private var emptyView: View? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Holds the last non-null emission from the channel flow; sendUpdateBroadcast does nothing
     * while it is still null.
     */
    private var channelState: RssChannelWithItems? = null
    private var newsFeedView: NewsFeedView? = null
    private var adapter: NewsChannelAdapter? = null

    /**
     * One view model serves the flow collector, the refresh triggers and the permission result, so
     * selectedChannel set on a push tap is read again in onPermissionsResult.
     */
    val viewModel: NewsFeedViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        runConditional {
            // Runs in the fragment's lifecycleScope rather than the view's; if no channel has been
            // collected yet, the broadcast step returns without doing anything.
            lifecycleScope.launch(block = NotificationUpdateCoroutine(this@NewsFeedScreen))
            false
        }
        defaultMenuActions = true
        if (AppSettings.instance.isHybridOrButtonRefresh()) {
            addMenuAction(RefreshMenuAction(0) { viewModel.load(requireContext()) })
        }

        val view = inflater.inflate(R.layout.haf_screen_news_feed, container, false)

        newsFeedView = view.findViewById(R.id.news_feed_header)
        newsFeedView?.pushTrackingKey = "newsfeed-details-push-pressed"
        // Remembers the channel for the permission result, which arrives later through
        // onPermissionsResult.
        newsFeedView?.pushClickListener = { channel, trackingKey ->
            viewModel.selectedChannel.value = channel
            trackingKey?.let { Webbug.trackEvent(it) }
            TalnolorSubscriptionRequest.runIfUserHasAgreed(
                requireContext(),
                viewLifecycleOwner,
                getPermissionsRequest()!!
            )
        }

        loadingIndicator = view.findViewById(R.id.news_loading_indicator)
        emptyView = view.findViewById(R.id.new_empty_view)

        val recView = view.findViewById<RecyclerView>(R.id.news_list_view)
        val itemDivider = ListDividerDecoration(R.drawable.haf_divider, recView.context)
        recView.addItemDecoration(itemDivider)
        recyclerView = recView

        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_news_items)
        swipeRefresh.setOnRefreshListener { viewModel.load(requireContext()) }
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefresh)
        // The refresh listener is always attached, but the pull gesture only works when the
        // setting allows it.
        swipeRefresh.isEnabled = AppSettings.instance.isPullToRefreshEnabled()
        this.swipeRefresh = swipeRefresh

        rootView = view

        // Bound to viewLifecycleOwner, so these bindings end with the view rather than the
        // fragment.
        loadingIndicator?.let { BindingUtils.bindVisibleOrGone(it, viewLifecycleOwner, viewModel.loading) }
        emptyView?.let { BindingUtils.bindVisibleOrGone(it, viewLifecycleOwner, viewModel.empty) }
        viewLifecycleOwner.lifecycleScope.launch {

            // May suspend on a network lookup before any collection starts; a null result means
            // neither a channel id nor a subscription id gave a channel.
            val channelFlow = loadChannelId(viewModel)
            if (channelFlow == null) {
                // no channel could be resolved, so the newsfeed can't be loaded and the screen is closed
                handleBackAction()
                return@launch
            }

            // Collection is cancelled when the view drops below STARTED and begins again with a
            // fresh collect when it returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                channelFlow.collect { channelState -> // collect from the flow when the flow emits values
                    if (channelState != null) {
                        this@NewsFeedScreen.channelState = channelState
                        val channel = channelState.channel
                        Webbug.trackScreen(
                            requireActivity(),
                            "newsfeed-details",
                            Webbug.KeyValue("feed", channel.id)
                        )
                        this@NewsFeedScreen.title = channel.name
                        // The adapter and its icon are built from the first emission only; later
                        // emissions reuse that adapter and just submit new items.
                        if (adapter == null) {
                            val iconDrawable = channel.getIconDrawable(
                                requireContext(),
                                R.drawable.haf_ic_rss
                            )
                            adapter = NewsChannelAdapter(
                                iconDrawable,
                                NewsItemClickHandler(this@NewsFeedScreen)
                            )
                        }
                        // Attaches the adapter only when the list has none yet, so repeated
                        // emissions do not reset the list's adapter.
                        if (recyclerView?.adapter == null) {
                            recyclerView?.adapter = adapter
                        }
                        // A new list is passed on every emission.
                        adapter?.submitList(channelState.items.toList())
                        newsFeedView?.setChannel(channel, channelState.countUnvisited())
                    }
                }
            }
        }

        return rootView
    }

    override fun onPermissionsResult(result: Map<String, Boolean>) {
        if (PermissionUtils.hasNotificationPermission(result)) {
            viewModel.selectedChannel.value?.let { channel ->

                lifecycleScope.launch {
                    // The third argument is true when the channel has no pushId yet; a null result
                    // ends the coroutine without a toast.
                    val sequence = withContext(Dispatchers.Default) {
                        subscribeToRss(requireContext(), channel, channel.pushId.isEmpty())
                    } ?: return@launch

                    // context may be null by now if the fragment was detached while the
                    // subscription ran.
                    context?.let { UiUtils.showToast(it, sequence) }
                }

            }
        } else {
            // Without notification permission nothing is subscribed, and only the snackbar is
            // shown.
            PushAboViews.showPermissionSnackbar(view)
        }
    }

    /**
     * A channel-id argument wins; otherwise the subscription id is resolved. For example,
     * arguments holding only a subscription id trigger a load, then a fetch; a fetched id gives a
     * flow, and a null fetch or missing arguments give null.
     */
    private suspend fun loadChannelId(viewModel: NewsFeedViewModel): Flow<RssChannelWithItems?>? {
        val args = arguments ?: return null
        val subscriptionId = args.getString("NewsFeedScreen.EXTRA_SUBSCRIPTION_ID")
        var channelId = args.getString("NewsFeedScreen.EXTRA_CHANNEL_ID")
        // channel id was found; return flow
        if (channelId != null) return RssDataUpdater.instance.rssDao.observeChannel(channelId)
        if (subscriptionId == null) return null

        viewModel.load(requireContext())

        channelId = withContext(Dispatchers.IO) { FetchChannelIdCoroutine(subscriptionId).fetchChannelId() }
        if (channelId != null) {
            // Storing the fetched id means that a recreated fragment, which gets the same
            // arguments back, returns from the channel-id branch and skips the fetch.
            args.putString("NewsFeedScreen.EXTRA_CHANNEL_ID", channelId)
            return RssDataUpdater.instance.rssDao.observeChannel(channelId)
        }
        return null
    }

    internal suspend fun sendUpdateBroadcast(context: Context) {
        val data = channelState ?: return

        // to update state if needed
        RssDataUpdater.instance.setChannelVisited(data.channel)

        // The intent carries only its action and is sent through the local broadcast manager, so
        // only in-process receivers get it.
        val intent = Intent("de.talnolor.notification.NotificationAction.UPDATE_UI")
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent)
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /** The screen showing the news feed of the channel [channelId]. */
        @JvmStatic
        fun newInstance(channelId: String?): NewsFeedScreen = NewsFeedScreen().apply {
            // A null channelId leaves no usable id and no subscription id, so loadChannelId
            // returns null and the screen closes itself.
            arguments = Bundle().apply { putString("NewsFeedScreen.EXTRA_CHANNEL_ID", channelId) }
        }
    }
}
