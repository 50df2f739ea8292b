/*
 * Shows the push message history screen. onCreateView inflates the layout and connects two view
 * models to a list, an empty text and a pull-to-refresh spinner: a login model shared with the
 * activity and a history model. Pull-to-refresh asks the shared model to refresh subscriptions,
 * and any change in its loading state stops the spinner. Tapped items are routed by their type.
 * Each resume that is followed by a pause marks all history messages read once.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.talnolor.data.rss.RssChannel
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import de.talnolor.utils.livedata.bindVisibility

import kotlinx.coroutines.launch

open class AbonnementFragment : BaseActivityFragment() {

    /**
     * Taken from the activity's ViewModelProvider in onCreate, so it is shared with the activity's
     * other fragments and exists before onCreateView observes it.
     */
    lateinit var pushModel: LoginViewModel
    lateinit var historyModel: PushHistoryViewModel
    lateinit var emptyText: TextView
    lateinit var list: RecyclerView
    lateinit var swipeRefresh: SwipeRefreshLayout
    /**
     * True between onResume and the next onPause, so onPause marks messages read only when a
     * resume came first.
     */
    var resumed = false

    companion object {
        /** The value the refresh task reads when it shows the refresh state. */
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pushModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setTitle(R.string.haf_text_push_messages)

        val v = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_history, container, false)
        emptyText = v.findViewById(R.id.text_push_history_empty)
        list = v.findViewById(R.id.list_push_history)

        // pull to refresh layout
        swipeRefresh = v.findViewById(R.id.swipe_refresh)
        // The swipe gesture works only when the app setting allows pull-to-refresh. The listener
        // below is set either way.
        swipeRefresh.isEnabled = AppSettings.instance.isPullToRefreshEnabled()
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefresh)

        val provider = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        // Built directly by the factory rather than through a ViewModelProvider, so each
        // onCreateView gets a new instance.
        historyModel = provider.create(PushHistoryViewModel::class.java)

        // Every emitted loading state hides the spinner, whatever its value.
        pushModel.loadingState.observe(viewLifecycleOwner) {
            swipeRefresh.isRefreshing = false
        }

        // The empty text is bound to isEmpty and the list to its negation, so the two follow
        // opposite states.
        emptyText.bindVisibility(viewLifecycleOwner, historyModel.isEmpty)
        list.bindVisibility(viewLifecycleOwner, historyModel.isEmpty.mapLiveData { !it })

        val adapter = PushMessageAdapter(ItemClickHandler())
        historyModel.messages.observe(viewLifecycleOwner) { messages ->
            adapter.submitList(messages)
        }
        list.adapter = adapter

        swipeRefresh.setOnRefreshListener {
            // Synchronises the subscriptions; the spinner stops with the next loading-state change.
            pushModel.refreshSubscriptions(requireContext())
        }

        return v
    }

    /**
     * Chooses the action from the runtime type of the tapped item. Items of any other type do
     * nothing.
     */
    inner class ItemClickHandler : PushMessageAdapter.OnItemClickListener {
        override fun onItemClick(t: Any?) {
            if (t is PushAbo) {
                PushAboActions(t, null).openDetails(requireActivity(), NavigationUtils.getNavigation(this@AbonnementFragment))
            } else if (t is PushEventSource) {
                // A PushEventSource opens the details of its subscription, the same screen as
                // tapping that PushAbo directly.
                PushAboActions(t.subscription, null).openDetails(requireActivity(), NavigationUtils.getNavigation(this@AbonnementFragment))
            } else if (t is RssChannel) {
                // An RSS channel opens a news feed screen for the channel id instead of
                // subscription details.
                NavigationUtils.getNavigation(this@AbonnementFragment).showViewAt(NewsFeedScreen.newInstance(t.id), 7)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (resumed) {
            resumed = false
            // Launched in the history model's scope, not the fragment's, so the fragment's own
            // lifecycle does not cancel the call.
            historyModel.viewModelScope.launch {
                historyModel.markAllRead()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "pushcenter-history")
        // Set after the screen is tracked, so the next onPause marks the messages read.
        resumed = true
    }
}
