/*
 * Lists news feed items from NewsFeedViewModel in a RecyclerView. Depending on app settings, the
 * list refreshes through a menu action, a pull gesture, or both. onCreateView initialises the view
 * model with a context before any binding. It then sends newsItems through RssChannelsHandler into
 * a NewsFeedAdapter and binds the loading and empty flags to the visibility of their views. A
 * notification permission result completes a channel subscription. When the permission is granted,
 * the selected channel is subscribed on a background dispatcher and any returned message is shown
 * as a toast. Otherwise a permission snackbar is shown.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.tracking.Webbug
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewsFeedListScreen : BaseFragment() {
    val viewModel: NewsFeedViewModel by viewModels()
    private var rootView: View? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var loadingIndicator: View? = null
    private var emptyView: View? = null
    private var recyclerView: RecyclerView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        title = context.getString(de.talnolor.spf.R.string.haf_nav_title_news)
        useBackNavIconIfPossible = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The refresh menu action is added only when this setting is on.
        if (AppSettings.getInstance().isHybridOrButtonRefresh) {
            addMenuAction(RefreshMenuAction(0) {
                viewModel.refresh()
            })
        }

        viewModel.init(requireContext())

        rootView = inflater.inflate(R.layout.haf_screen_news_feed_list, container, false)
        rootView?.let { view ->
            swipeRefreshLayout = (view.findViewById<SwipeRefreshLayout?>(de.talnolor.spf.R.id.swipe_refresh_news))?.apply {
                setOnRefreshListener {
                    viewModel.refresh()
                }
                SwipeRefreshLayoutUtils.setSwipeRefreshColors(this)
                // The refresh listener is always attached, but the pull gesture works only when
                // pull-to-refresh is enabled in settings.
                isEnabled = AppSettings.getInstance().isPullToRefreshEnabled
            }
            loadingIndicator = view.findViewById(de.talnolor.spf.R.id.news_loading_indicator)
            emptyView = view.findViewById(de.talnolor.spf.R.id.new_empty_view)

            recyclerView = view.findViewById<RecyclerView>(de.talnolor.spf.R.id.news_list_view).apply {
                addItemDecoration(ListDividerDecoration(de.talnolor.spf.R.drawable.haf_divider, context))
            }
        }

        recyclerView?.let { rview ->
            val adapter = NewsFeedAdapter(NavigationUtils.getNavigation(this), NewsChannelPushClickListener(viewModel, this))
            rview.adapter = adapter
            val channelsHandler = RssChannelsHandler(adapter)
            // Every emission of newsItems is passed to channelsHandler, which updates the adapter,
            // for as long as the view lifecycle is active.
            viewModel.newsItems.observe(viewLifecycleOwner) { channelsHandler(it) }
        }

        // Each flag shows its view when true and sets it to gone otherwise. A view missing from
        // the layout is simply not bound.
        loadingIndicator?.let { BindingUtils.bindVisibleOrGone(it, viewLifecycleOwner, viewModel.loading) }
        emptyView?.let { BindingUtils.bindVisibleOrGone(it, viewLifecycleOwner, viewModel.empty) }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "newsfeed-overview")
    }

    override fun onPermissionsResult(result: Map<String, Boolean>) {
        if (PermissionUtils.hasNotificationPermission(result)) {
            // Without a selected channel, a granted permission has no effect.
            viewModel.selectedChannel.value?.let { channel ->
                lifecycleScope.launch {
                    withContext(Dispatchers.Default) {
                        // The last argument is true when the channel's pushId is empty. The
                        // subscription runs off the main thread, and a null result means there is
                        // no toast.
                        subscribeToRss(requireContext(), channel, channel.pushId.isEmpty())
                    }?.let {
                        // The fragment may have detached while the subscription ran. In that case
                        // context is null and the toast is skipped.
                        context?.let { c -> UiUtils.showToast(c, it) }
                    }
                }
            }
        } else {
            // The view may be null here, for example before onCreateView or after the view is
            // destroyed.
            PushAboViews.showPermissionSnackbar(view)
        }
    }
}
