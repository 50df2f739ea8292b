/*
 * Shows the stops of the journey in the shared JourneyDetailsViewModel as a RecyclerView inside a
 * parent JourneyDetailsScreen. onCreate reads the requested stop and the refresh flag from the
 * arguments and gets both view models. onCreateView builds the views, sets up the adapter and
 * registers observers, and a DispatchingObserver forwards journey updates. setupAdapter rebuilds
 * the StopItem list from the stop sequence, while updateContent and refreshContent push loading,
 * map and push state into the adapter and the parent's menu. onResume and onPause start and stop
 * the adapter's timer, so the adapter must exist before the first resume.
 */
package talnolor

import de.talnolor.data.Location
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.app.MainConfig
import de.talnolor.data.Journey
import de.talnolor.data.Stop
import de.talnolor.ui.view.JourneyDirectionView
import de.talnolor.ui.view.QuickactionView
import de.talnolor.ui.view.StopSequenceHeaderView
import de.talnolor.utils.MemoryLeakFragmentCounter
import de.talnolor.utils.StringUtils
import de.talnolor.utils.StyledLineResourceProvider
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.livedata.Event
import androidx.lifecycle.LiveData
import de.talnolor.utils.material.SwipeRefreshLayoutUtils

/**
 * Displays the list of stops of a given [Journey].
 */
open class RefreshFragment : BaseFragment() {

    lateinit var sharedViewModel: JourneyDetailsViewModel
    /**
     * Scoped by this fragment's scope name, so an AboBoardingFragment opened from
     * showSubscribeDialog with the same scope name shares this instance.
     */
    lateinit var viewModel: AboBoardingViewModel

    var requestedStop: Stop? = null
    var recyclerView: RecyclerView? = null
    var adapter: JourneyStopsAdapter? = null
    var journey: Journey? = null

    var container: ViewGroup? = null
    var journeyDirectionView: JourneyDirectionView? = null
    var stopSequenceHeaderView: StopSequenceHeaderView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var quickActionProvider: JourneyQuickActionsProvider? = null

    var routeStops: MessageAdapter<*>? = null
    var stopsSource: MessageAdapter<*>? = null
    var messageAdapter: MessageAdapter<JourneyWithAttributes?>? = null
    var pushView: View? = null

    /**
     * While true, hasStopSequence is false, so the map and push entries stay hidden, and
     * refreshContent shows the loading state.
     */
    var isStopsLoading: Boolean = false
    /**
     * Read from the arguments. Together with the pull-to-refresh setting it decides whether
     * loading appears as the swipe spinner or as the adapter's own indicator.
     */
    var isRefreshAllowed: Boolean = false

    /**
     * Told about a tap and a long press on a stop of the list.
     */
    var callback: ScreenCallbacks.Callback? = null

    init {
        MemoryLeakFragmentCounter.getInstance().add(this)
    }

    /**
     * Null whenever no journey is set.
     */
    val stopSequence: JourneyWithAttributes?
        get() = if (journey != null) journey!!.allStops else null

    fun hasStopSequence(): Boolean {
        return !isStopsLoading && stopSequence != null
    }

    /**
     * Whether the journey's stops can be shown on a map: only once its stop sequence is loaded.
     */
    fun canShowMap(): Boolean = hasStopSequence()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A stop that is already set is kept; the argument is parsed from a JSON location string
        // only when none has been chosen yet.
        arguments?.let { args ->
            if (args.getString("de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_STOP") != null && requestedStop == null) {
                requestedStop = args.getString("de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_STOP")?.let { JsonSerializers.parseLocation(it) }
            }
            isRefreshAllowed = args.getBoolean("de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_REFRESH_ALLOWED")
        }
        // scopeNameOf must return a name here; a null throws at the non-null assertion.
        viewModel = scopedViewModelProvider(requireActivity(), this, ViewModelScopes.scopeNameOf(this)!!)[AboBoardingViewModel::class.java]
        sharedViewModel = provideGlobalScopedAndroidViewModel(JourneyDetailsViewModel::class.java, parentViewModelScope)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // if no animation is needed, prioritize super
        if (nextAnim == 0) return super.onCreateAnimation(transit, enter, nextAnim)
        // The loaded animation gets a listener and is wrapped in an AnimationSet, so when the
        // transition ends the parent screen refreshes its menu and clears its transitioning flag.
        val result = AnimationUtils.loadAnimation(activity, nextAnim)
        result.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                val parentFragment = parentFragment
                if (parentFragment is JourneyDetailsScreen) {
                    parentFragment.updateMenuActions()
                    parentFragment.transitioning = false
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        val anim = AnimationSet(true)
        anim.addAnimation(result)
        return anim
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The field takes the inflated layout and shadows the parameter, which is only the parent
        // used for layout params.
        this.container = inflater.inflate(de.talnolor.android.R.layout.haf_screen_journey_details_container, container, false) as ViewGroup
        recyclerView = this.container!!.findViewById(de.talnolor.android.R.id.rv_journey_details)
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        swipeRefreshLayout = this.container!!.findViewById(de.talnolor.spf.R.id.swipe_refresh)
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout!!.setOnRefreshListener {
                val parentFragment = parentFragment
                if (parentFragment is JourneyDetailsScreen) {
                    parentFragment.refresh()
                }
            }
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefreshLayout!!)
            // Pull-to-refresh is enabled only when both the app setting and the argument allow it.
            swipeRefreshLayout!!.isEnabled = AppSettings.instance.isPullToRefreshEnabled && isRefreshAllowed
        }
        // The root is not attached yet, so this finds only a head inside this layout; refreshContent
        // searches the attached root view when none was found here.
        journeyDirectionView = this.container!!.rootView.findViewById(de.talnolor.spf.R.id.journey_details_head)
        pushView = this.container!!.findViewById(de.talnolor.spf.R.id.text_journey_set_push)
        if (pushView != null)
            updatePushVisibility(pushView!!)
        stopSequenceHeaderView = this.container!!.findViewById(de.talnolor.spf.R.id.connection_overview_summary_header)
        setupAdapter()
        // Later stop selections overwrite requestedStop, and each scroll event scrolls to
        // whichever stop is current.
        sharedViewModel.stopSelection.observe(viewLifecycleOwner) { requestedStop = it }
        (sharedViewModel.scrollToStopEvent as LiveData<Event<Unit>>).observeEvent(viewLifecycleOwner) { scrollToStop() }
        sharedViewModel.journeyLive.observe(viewLifecycleOwner, DispatchingObserver(20, this))
        return this.container
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the view is let go; the adapter stays in its field, and setupAdapter reuses it for
        // the next view.
        recyclerView!!.adapter = null
    }

    override fun onPause() {
        // The timer runs only while resumed; onResume refreshes the content before it restarts the
        // timer.
        adapter!!.timer.unsetTimer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        updateContent()
        adapter!!.timer.setTimer()
    }

    /**
     * Searches the items linearly for the first StopItem whose location equals the requested
     * stop's location. Every item is cast to StopItem, so the list must hold only the entries
     * setupAdapter adds. For example, a match at index 3 scrolls to 3 plus the adapter's offset
     * for the rows in front of the stops.
     */
    fun scrollToStop() {
        var index = -1
        val stop = requestedStop
        val ad = adapter!!
        if (stop != null) {
            for (i in 0 until ad.items.size) {
                val item = ad.items[i] as StopItem
                if (item.stop.location == stop.location) {
                    index = i
                    break
                }
            }
        }
        // Without a requested stop, or when it is not in the list, nothing scrolls.
        if (index < 0) return

        // wait for the first layout pass before scrolling
        if (ad.items.size > 0 && recyclerView!!.childCount == 0) {
            // The listener removes itself and then calls this method again; by then the
            // RecyclerView has children, so the second pass scrolls.
            container!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    container!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    scrollToStop()
                }
            })
            return
        }
        recyclerView!!.scrollToPosition(index + ad.getOffset(6))
    }

    fun updatePushVisibility(v: View) {
        // journey!! cannot fail here, because hasStopSequence needs a non-null stopSequence, and
        // that needs a journey. This is the same condition as
        // JourneyQuickActionsProvider.isPushVisible.
        if (AppSettings.instance.isPushFlagEnabled(4)
                && (AppSettings.instance.isJourneyPushEnabled(2) || AppSettings.instance.isJourneyPushEnabled(1))
                && hasStopSequence()
                && journey!!.isSubscribable) {
            v.visibility = View.VISIBLE
        } else {
            v.visibility = View.GONE
        }
    }

    fun showSubscribeDialog(index: Int) {
        // The journey and index are pushed into the scoped view model first, so both branches
        // below read them from it.
        viewModel.push(journey!!, index)
        val pf = AboBoardingFragment()
        // A non-negative index subscribes at once through a new AboBoardingFragment bound to this
        // scope's view model, without showing it. A negative index, as ItemClickListener passes,
        // opens that fragment on screen with the scope name in its arguments.
        if (index >= 0) {
            val activity = requireActivity()
            val navigation = NavigationUtils.getNavigation(this)
            val scopeName = ViewModelScopes.scopeNameOf(this)!!
            pf.scopeName = scopeName
            pf.viewModel = scopedViewModelProvider(activity, pf, scopeName)[AboBoardingViewModel::class.java]
            pf.subscribeAbo(activity, navigation)
        } else {
            val scopeName = ViewModelScopes.scopeNameOf(this)!!
            val args = Bundle()
            args.putString("ScopedViewModels.scopeName", scopeName)
            pf.arguments = args
            NavigationUtils.getNavigation(this).showViewAt(pf, 7)
        }
    }

    fun setupAdapter() {
        // The adapter is created once; later calls only swap in the current routeStops and
        // stopsSource.
        if (adapter == null) {
            adapter = JourneyStopsAdapter(activity, routeStops, stopsSource)
        } else {
            adapter!!.routeStops = routeStops
            adapter!!.stopsSource = stopsSource
        }
        // Without a journey the adapter is not attached to the RecyclerView and no listeners are
        // set.
        if (journey == null) return

        adapter!!.styleProvider = StyledLineResourceProvider.forDetails(requireContext(), journey)
        // The item list is cleared and rebuilt only once the stop sequence is loaded; otherwise
        // the existing items stay.
        if (journey!!.hasStopSequenceLoaded()) {
            adapter!!.sequenceSource.stopSequence = stopSequence
            adapter!!.items.clear()
            val stopSequence = stopSequence!!
            val items = adapter!!.items

            val sequenceCount = stopSequence.getStopCount()
            for (i in 0 until sequenceCount) {
                // First and last come from the position in the full sequence, not among the stops
                // kept. So if the final stop is skipped for having no times, no item gets the
                // last-stop flag.
                val isFirst = i == 0
                val isLast = i == sequenceCount - 1
                val stop = stopSequence.getStop(i) ?: continue
                // A stop is dropped when the config hides stops without times and both its
                // departure and arrival times are negative.
                if (MainConfig.instance.isHideStopsWithNoTimes && stop.departureTime < 0 && stop.arrivalTime < 0) {
                    continue
                }

                adapter!!.run {
                    val registry = MessageMappingRegistry.getInstance(context)
                    val locationLayout = registry.getContainer("JourneyDetailsLocation")
                    val locationModel: MessageAdapter<StopMessages> = MessageAdapter(context, locationLayout, StopMessages(stop), false)
                    val infoText = MessageSpannables(context, registry.getContainer("JourneyDetailsLocationInfo"), StopMessages(stop))
                    // Only inner stops are highlighted; with three stops, only index 1 is.
                    val stopHighlight = !isFirst && !isLast
                    val item = StopItem(context, stop, styleProvider, !isFirst, !isLast, stopHighlight, false, locationModel, null, infoText, null)
                    items.add(item)
                }
            }
            adapter!!.timer.stopSequence = stopSequence
        }
        recyclerView!!.adapter = adapter
        if (adapter != null) {
            adapter!!.setListener(ItemClickListener())
            adapter!!.setQuickActions(ReloadClickListener())
            adapter!!.adapterListener = callback
            // filter empty callback
            adapter!!.setOnScroll { tag, data ->
                if (data != null) {
                    this?.let {
                        // Each value is written only when it differs, so a user scroll switches
                        // following off once and stores the new position from data["pos"] without
                        // repeated LiveData updates.
                        if (sharedViewModel.isScrollFollowing.value != false) {
                            sharedViewModel.isScrollFollowing.value = false
                        }
                        if (sharedViewModel.scrollPosition.value != data["pos"]!!) {
                            sharedViewModel.scrollPosition.value = data["pos"]
                        }
                    }
                }
            }
        }
        // A tap on the push view opens the subscription screen with index -1.
        pushView?.setOnClickListener(ItemClickListener())
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateContent() {
        refreshContent()

        if (!isVisible) return

        if (journey != null) {
            stopSequenceHeaderView?.setData(stopSequence)
            adapter?.let {
                it.note = StringUtils.getNoteText(requireContext())
            }
        }
        adapter?.let {
            // When the journey has a loaded stop sequence, routeStops and stopsSource must be set,
            // because both are asserted non-null here.
            adapter!!.isStopsAvailable = journey != null && journey!!.hasStopSequenceLoaded() && routeStops!!.count > 0
            adapter!!.stopsLoaded = journey != null && journey!!.hasStopSequenceLoaded() && stopsSource!!.count > 0
        }
        // Scrolling to the requested stop is on unless JOURNEY_DETAILS_SCROLL_TO_STOP is stored as
        // false.
        if (AppSettings.instance.getBoolean("JOURNEY_DETAILS_SCROLL_TO_STOP", true)) {
            scrollToStop()
        }
        adapter!!.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshContent() {
        if (AppSettings.instance.isPullToRefreshEnabled && isRefreshAllowed) {
            // The spinner update is posted to the layout's message queue instead of being set
            // right away.
            swipeRefreshLayout?.post { swipeRefreshLayout?.isRefreshing = isStopsLoading }
        } else {
            if (adapter != null) adapter!!.stopsLoading = isStopsLoading
        }
        if (journeyDirectionView == null) {
            // This looks up the head in the attached root when onCreateView found none in its own
            // layout.
            journeyDirectionView = view?.rootView?.findViewById(de.talnolor.spf.R.id.journey_details_head)
        }
        journeyDirectionView?.setMessageAdapter(messageAdapter)

        if (adapter != null) {
            // True only when loading has finished and there is still no stop sequence.
            adapter!!.isShowStops = !isStopsLoading && stopSequence == null
            // The provider is created once and reused on every refresh.
            if (quickActionProvider == null) {
                quickActionProvider = JourneyQuickActionsProvider()
            }
            adapter!!.quickActions = quickActionProvider
            adapter!!.isShowMap = hasStopSequence()
        }

        if (pushView != null) updatePushVisibility(pushView!!)

        val pf = parentFragment
        if (pf is JourneyDetailsScreen) {
            pf.updateMenuActions()
        }
        adapter?.notifyDataSetChanged()
    }

    inner class ReloadClickListener : View.OnClickListener {
        /**
         * Opens the parent's map, and does nothing when the parent is not a JourneyDetailsScreen.
         */
        override fun onClick(v: View) {
            (parentFragment as? JourneyDetailsScreen)?.showMap()
        }
    }

    inner class JourneyQuickActionsProvider : QuickactionView.QuickactionState() {
        var settings: AppSettings = AppSettings.instance

        override fun isMapVisible(): Boolean {
            // Both settings default to true, so with nothing stored this returns false. It is true
            // only when USE_MAPS is on and JOURNEY_DETAILS_MAP_COMMAND is off.
            return settings.getBoolean("USE_MAPS", true) && !settings.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true)
        }

        override fun isPushVisible(): Boolean {
            return settings.isPushFlagEnabled(4)
                    && (settings.isJourneyPushEnabled(2) || settings.isJourneyPushEnabled(1))
                    && hasStopSequence()
                    && journey!!.isSubscribable
        }
    }

    inner class ItemClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            showSubscribeDialog(-1)
        }
    }
}
