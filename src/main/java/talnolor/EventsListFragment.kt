/*
 * Shows the event overview either as a list or as a map, with a date button and a category filter
 * overlay. Data comes from the activity-scoped EventViewModel through LiveData observers into an
 * EventAdapter, while the map is a child fragment placed into mapContainer. The mapShown flag
 * decides which view is visible, which menu action is offered and whether list updates are
 * applied. The action bar elevation is read in onCreateView, set to zero in onResume and put back
 * in onPause.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.events.R
import de.talnolor.app.MainConfig
import de.talnolor.events.EventFilterBar
import de.talnolor.map.screen.MapScreen.MapScreenFactory
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.EventResourceProvider
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import androidx.appcompat.app.ActionBar as ToolbarController

/**
 * This is a fragment showing the main screen/home screen for the event overview feature.
 */
class EventsListFragment : BaseFragment() {

    var mapContainer: View? = null

    var eventList: CustomListView? = null
    var mapFragment: EventOverlayScreen? = null
    /**
     * Decides whether the list or the map is visible; observers, showList, showMap and
     * updateMenuItems all read or write it.
     */
    var mapShown = false
    var filterBar: EventFilterBar? = null
    private var mapControls: ToolbarController? = null
    /**
     * Holds the action bar elevation read in onCreateView, so onPause can put it back after
     * onResume zeroed it.
     */
    private var savedMapValue = 0f

    /**
     * Scoped to the activity, so the selected date and category outlive this fragment's view and
     * instance.
     */
    private val eventViewModel by activityViewModels<EventViewModel>()

    fun getEventsViewModel(): EventViewModel = eventViewModel

    /**
     * Both actions start hidden, and updateMenuItems then shows only the one that switches away
     * from the current mode.
     */
    private val mapMenuItem: MenuAction
    private val listMenuItem: MenuAction

    /**
     * Whether the category filter is currently visible.
     */
    var filterVisible = false
    var dateButton: Button? = null
    private var filterButton: Button? = null
    private var filterContainer: RelativeLayout? = null
    private var blackBackground: View? = null

    private var scrollView: ScrollView? = null
    private var eventAdapter: EventAdapter? = null

    /**
     * mapShown is already false here because it is declared above, so updateMenuItems shows the
     * map action at construction.
     */
    init {
        defaultMenuActions = true
        mapMenuItem = addSimpleMenuAction(
            R.string.haf_show_map,
            R.drawable.haf_action_map,
            0
        ) { showMap() }.setVisible(false)
        listMenuItem = addSimpleMenuAction(
            R.string.haf_show_list,
            R.drawable.haf_action_list,
            0
        ) { showList() }.setVisible(false)
        updateMenuItems()
    }

    private var mapListener: EventGroup? = null

    /**
     * A lazy-loaded view model for the map of this screen.
     */
    private val mapViewModel: MapViewModel by lazy {
        MapViewModel.create(
            requireActivity(),
            this@EventsListFragment,
            MapScreenFactory.buildDefaultArguments(
                if (MapConfigLoader.canLoadMapConfig(
                        requireActivity(),
                        "events"
                    )
                ) "events" else "default",
                "event_overview",
                14
            )
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.haf_nav_title_events)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new TalnolorDateTime is set only when no date exists yet, so a date chosen earlier is
        // kept; the date dialog's non-null read of selectedDate depends on this.
        if (eventViewModel.selectedDate.value == null) {
            eventViewModel.setDate(TalnolorDateTime())
        }
        // Null when the host is not an AppCompatActivity or has no support action bar; all
        // elevation handling is then skipped.
        mapControls = (requireActivity() as? ActivityHost)?.supportActionBar

        mapControls?.let { savedMapValue = it.elevation }

        val layout = inflater.inflate(
            R.layout.haf_screen_event_overview,
            container,
            false
        ) as ViewGroup

        scrollView = layout.findViewById(R.id.scroll_view_events)
        val adapter = EventAdapter(context)
        eventAdapter = adapter
        eventList = layout.findViewById(R.id.list_events)
        eventList?.setAdapter(adapter)
        // List items are not applied while the map is shown; showList reapplies the last value.
        eventViewModel.eventItems.observe(viewLifecycleOwner, Observer {
            if (!mapShown) {
                adapter.setItems(it)
            }
        })
        // Only refreshes the map; list updates arrive through eventItems instead.
        eventViewModel.refreshEvent.observeEvent(viewLifecycleOwner) {
            if (mapShown) {
                mapViewModel.refresh(true)
            }
        }
        // Unlike eventItems, stop items are applied even while the map is shown.
        eventViewModel.stopItems.observe(
            viewLifecycleOwner,
            Observer {
                adapter.setItems(it)
            })
        eventViewModel.headerText.observe(viewLifecycleOwner, Observer {
            adapter.setHeader(it.toString())
        })
        eventList?.let {
            it.setOnItemClickListener(ListItemClickListener(this))
        }
        filterContainer = layout.findViewById(R.id.view_event_filter_container)
        filterBar = layout.findViewById(R.id.view_event_filter)
        with(filterBar) {
            this?.setOnFilterChangeListener(CategoryChangeListener())
        }
        with(filterBar) {
            this?.setCategorySelectListener(categorySelectListener)
        }
        // Pushes the stored category into the bar and fires its listener once, so
        // CategoryChangeListener runs on every view creation, logs a tracking event and creates
        // mapViewModel early.
        with(filterBar) {
            this?.selectedGroupId = eventViewModel.category
            val filterChangeListener = this?.filterChangeListener
            filterChangeListener?.onFilterChanged(this?.selectedGroupId)
        }
        with(EventResourceProvider(requireContext())) {
            getGroups().observe(viewLifecycleOwner, Observer {
                filterBar?.setEventGroups(it)
            })
        }
        mapContainer = layout.findViewById(R.id.fragment_map)
        dateButton = layout.findViewById(R.id.button_date)
        filterButton = layout.findViewById(R.id.button_event_filter)
        with(dateButton) {
            this?.setOnClickListener {
                val dp = TimeDialog(
                    requireContext(), IndexedAction(2, this@EventsListFragment), TalnolorDateTime(eventViewModel.selectedDate.value!!)
                )
                dp.show()
            }
        }
        eventViewModel.selectedDate.observe(viewLifecycleOwner, Observer {
            dateButton?.text = StringUtils.getNiceDate(requireContext(), it)
            dateButton?.contentDescription =
                requireContext().getString(R.string.haf_descr_events_date, dateButton?.text)
        })
        // With the config flag off, the filter button is hidden and never gets a click handler, so
        // the overlay cannot be opened from it.
        with(filterButton) {
            if (this != null) {
                if (!MainConfig.getInstance().getBoolean(
                        "EVENT_CATEGORY_FILTER_ENABLED",
                        true
                    )
                ) {
                    this.visibility = View.GONE
                } else {
                    this.setOnClickListener {
                        setFiltersVisible(!filterVisible)
                    }
                    this.contentDescription = requireContext().getString(
                        R.string.haf_descr_events_filter,
                        filterButton?.text
                    )
                }
            }
        }
        // Tapping the dimmed background closes the filter overlay.
        blackBackground = layout.findViewById(R.id.opts_blackbg)
        blackBackground?.setOnClickListener { setFiltersVisible(false) }

        // When the view is rebuilt while mapShown is still true, the map is shown again instead of
        // the default list.
        if (mapShown) {
            showMap()
        }

        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mapViewModel.removeFromMap(mapListener)
    }

    override fun onPause() {
        super.onPause()

        // Undoes the zero elevation set in onResume, using the value saved in onCreateView.
        mapControls?.setElevation(savedMapValue)
    }

    override fun onResume() {
        super.onResume()

        mapControls?.setElevation(0f)

        // The config check runs on the IO dispatcher; event groups are requested from the server
        // only when the filter is enabled and no groups are loaded yet.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                if (MainConfig.getInstance().getBoolean(
                        "EVENT_CATEGORY_FILTER_ENABLED",
                        true
                    ) && OnlineAppConfiguration
                        .getEventGroupsLiveData(requireContext()).value == null
                ) {
                    val info = ServerInfoParams()
                    info.eventGroups = true
                    TalnolorServerInfoRequest.configure(requireContext(), info)
                }
            }
        }
        Webbug.trackScreen(requireActivity(), "events-main-list")
    }

    /**
     * Keeps filterVisible in step with the views, so the filter button toggle flips from the real
     * state, and hides the list from accessibility services while the overlay covers it.
     */
    fun setFiltersVisible(visible: Boolean) {
        scrollView?.importantForAccessibility = if (visible) {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        } else {
            ViewGroup.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        }
        ViewUtils.setVisible(blackBackground, visible)
        filterButton?.isSelected = visible
        ViewUtils.setVisible(filterContainer, visible)
        ViewUtils.setVisible(filterBar, visible)
        filterVisible = visible
    }

    private fun showList() {
        mapShown = false
        eventViewModel.eventItems.value?.let { eventAdapter?.setItems(it) }
        mapContainer?.visibility = View.GONE
        eventList?.visibility = View.VISIBLE
        updateMenuItems()
        Webbug.trackScreen(requireActivity(), "events-main-list")
    }

    private fun showMap() {
        // Does nothing while mapFragment is null; otherwise the map replaces the container content
        // without a back stack entry, so Back does not return to the list.
        mapFragment?.let { mapFragment ->
            mapContainer?.let { mapContainer ->
                val t = childFragmentManager.beginTransaction()
                t.disallowAddToBackStack()
                t.replace(mapContainer.id, mapFragment)
                t.commit()
                mapContainer.visibility = View.VISIBLE
            }
            eventList?.visibility = View.GONE
            mapShown = true
            updateMenuItems()
            Webbug.trackScreen(requireActivity(), "events-main-map")
        }
    }

    /**
     * Exactly one of the two actions is visible at a time.
     */
    fun updateMenuItems() {
        mapMenuItem.setVisible(!mapShown)
        listMenuItem.setVisible(mapShown)
    }

    inner class CategoryChangeListener : EventFilterBar.FilterChangeListener {
        override fun onFilterChanged(category: String?) {
            Webbug.trackEvent("events-category-selected")
            eventViewModel.setCategory(category)

            // The selection is cleared only when the map group has events and none is at the
            // selected location; for example, a selection at L with events at A and B clears it.
            // With no group or no events it stays.
            var clearSelection = false
            mapViewModel.getEventGroup()?.events?.let {
                clearSelection =
                    !it.any { event -> event.location == mapViewModel.selectionRequests.value?.location }
            }

            if (clearSelection) {
                mapViewModel.clearSelection()
            }
        }
    }

    /**
     * Declared after init but only used in onCreateView, so it is initialized before it is read.
     */
    private val categorySelectListener = object : EventFilterBar.CategorySelectListener {
        override fun onAllEventsSelected() {
            setFiltersVisible(false)
        }

        // Shows the chosen category title on the filter button and in its accessibility
        // description.
        override fun onCategorySelected(selectedTitle: String) {
            with(filterButton) {
                this?.text = selectedTitle
                this?.contentDescription = requireContext().getString(
                    R.string.haf_descr_events_filter,
                    selectedTitle
                )
            }
        }
    }
}
