/*
 * Shows the connections of one connection request and wires toolbar actions, summary header,
 * push-abo controls, group toggles and sort controls to two view models. sortViewModel carries the
 * request, loading state, groups and sorting; overviewViewModel carries the push abo, its active
 * flags and its paused state. onViewCreated builds the list adapter, adds menu actions depending
 * on settings, registers every observer on viewLifecycleOwner, and starts a search only when the
 * view model holds no request yet. Refreshes from the menu, a swipe or refreshEvents all go
 * through refreshConnections. Arguments are written by OverviewArguments.createArguments and read
 * back by the lazy fields under the same keys.
 */
package talnolor

import kotlin.Pair as KeyValue
import android.content.Intent
import android.content.pm.ShortcutManager
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.app.AppPreferences
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.data.IntervalPushAbo
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.trm.TrmLocationType
import de.talnolor.ui.view.BufferedSwipeRefreshLayout
import de.talnolor.ui.view.ConnectionOverviewHeaderView
import de.talnolor.ui.view.ConnectionSortButtonsLayout
import de.talnolor.ui.view.ConnectionSortDropdownLayout
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.RecyclerViewDecorations
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.livedata.observeNonNull
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.Collections
import de.talnolor.utils.isRtl

/**
 * This Fragment displays connections from a ConnectionRequest.
 * It can show connection group toggles and sort controls for the connections.
 */
class ConnectionOverviewFragment : BaseFragment() {

    /**
     * Created on first access, which needs an attached activity because requireActivity throws
     * otherwise.
     */
    val sortViewModel by lazy {
        ConnectionOverviewViewModel.Factory.create(requireActivity(), this, null)
    }
    /**
     * Parses the string that createArguments stored with serialize(0); requireArguments throws
     * without arguments, and the cast throws if the parsed params are not a ConnectionRequest.
     */
    private val requestParams by lazy {
        RequestParams.parse(requireArguments().getString("request_params")) as ConnectionRequest
    }
    /**
     * False when the "offline" key is absent.
     */
    private val isOffline by lazy { requireArguments().getBoolean("offline", false) }
    /**
     * Null when no abo id was passed. Null selects trip-planner tracking, hides the pause switch
     * and is a condition for the interval button.
     */
    val aboId: String? by lazy {
        arguments?.getString("de.talnolor.arguments.overview.ABO_ID")
    }
    /**
     * False when arguments or the key are missing.
     */
    private val hideAboButton by lazy {
        arguments?.getBoolean("de.talnolor.arguments.overview.HIDE_ABO_BUTTON") ?: false
    }
    val overviewViewModel: PushAboViewModel by ServiceLocator.createFragmentViewModel(
        this,
        PushAboViewModel::class,
        FragmentViewModelOwnerProvider(this),
        ActivityViewModelFactoryProvider(this)
    )

    /**
     * When set, it replaces requestParams as the destination source in createTrmRequest. It also
     * decides shortcut visibility, but only once, in onViewCreated.
     */
    var requestParamsOverride: ConnectionRequest? = null
    /**
     * Stays null unless the refresh option was added, so loadingIndicator does nothing then.
     */
    var refreshAction: MenuAction? = null
    var shortcutAction: SimpleMenuAction? = null
    /**
     * The destination is the target of the override if present, otherwise the target of the
     * argument request.
     */
    override fun createTrmRequest(): TrmLocationSpec =
        TrmLocationSpec(
            2,
            TrmLocationType.DESTINATION,
            (requestParamsOverride ?: requestParams).target
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_overview, container, false).apply {
            setTitle(R.string.haf_title_conn_overview)
        }
    }

    /**
     * Runs on every resume, so the screen and subgroup events are tracked again each time the
     * fragment comes back.
     */
    override fun onResume() {
        super.onResume()

        // track opening of overview screen
        Webbug.trackScreen(
            requireActivity(),
            if (aboId == null) "tripplanner-overview" else "commuteralarm-trip-overview"
        )

        // track opened subgroups
        val groupVisibility = if (sortViewModel.searchMode) null else
            OnlineAppConfiguration.getConnectionGroupConfigurations().groups.flatMap { it.children }
                .associate { it.id to (AppPreferences.getInstance().getSubGroupVisible(it.id) ?: false) }
        // One event per child group from the online configuration. In search mode groupVisibility
        // is null and nothing is tracked. A group with no stored visibility counts as closed.
        groupVisibility?.forEach { (groupId, visible) ->
            val alternative = if (visible) "opened" else "closed"
            Webbug.trackEvent(
                "tripplanner-overview-subcluster-*", groupId,
                Webbug.KeyValue("state", alternative)
            )
        }

        SmartReviewManager.getInstance(requireContext()).logTriggerEvent(2)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The boolean tells the adapter whether an abo is shown (aboId non-null).
        val adapter = ConnectionOverviewAdapter(
            requireContext(),
            sortViewModel,
            viewLifecycleOwner,
            aboId != null,
            ConnectionClickListener(this),
            DelegatingCallback(17, this)
        )
        // Set directly after the adapter is built, before it is attached to the list further down.
        adapterAttached = true

        // add menu action to manually refresh
        if (MainConfig.instance.searchMethod != MainConfig.SearchMethod.OFFLINE && MainConfig.instance
                .isHybridOrButtonRefresh
        ) {
            // adds a refresh option in the toolbar
            refreshAction = addMenuAction(
                RefreshMenuAction(
                    0
                ) { this.refreshConnections() })
            // Registered only together with the refresh action: it disables the action while
            // loading and enables it again afterwards.
            sortViewModel.isLoading.observe(viewLifecycleOwner) { loading: Boolean ->
                loadingIndicator(
                    loading
                )
            }
        }

        // set up toolbar action for creating launcher shortcut
        if (context!!.getSystemService(ShortcutManager::class.java).isRequestPinShortcutSupported && AppSettings.instance
                .getBoolean("HOMESCREEN_SHORTCUT", false)
        ) {
            // Added only when the launcher supports pinned shortcuts and HOMESCREEN_SHORTCUT is
            // true; context!! throws if the fragment is detached.
            val action = addSimpleMenuAction(
                R.string.haf_shortcut_menu_item,
                15
            ) { createLauncherShortcut() }
            // Keeps the shortcut item out of the toolbar and in the overflow menu.
            action.setShowAsActionIfRoom(false)
            shortcutAction = action
            // Hidden only when an override with a trip context exists at this moment; a later
            // override does not change it.
            action.setVisible(requestParamsOverride?.searchOnTripContext == null)
        }

        // button for opening penalty editor
        if (AppSettings.instance
                .getBoolean("PERL_PENALTY_EDITOR_ENABLED", false)
        ) {
            // The tap is forwarded to the list adapter.
            addSimpleMenuAction(
                0,
                de.talnolor.android.R.drawable.haf_ic_edit_push,
                20
            ) { adapter.openPenaltyEditor() }
        }

        // list header
        view.findViewById<View>(R.id.layout_connection_list_header)?.let {
            // The header stays visible when "hide_header" is missing, since getBoolean then
            // returns false.
            ViewUtils.setVisible(it, !requireArguments().getBoolean("hide_header"))
        }
        // The request observer below looks the header up again and tolerates its absence, while
        // the status observer uses this reference directly.
        val summaryView =
            view.findViewById<ConnectionOverviewHeaderView>(R.id.connection_overview_summary_header)
        sortViewModel.requestParams.observeNonNull(viewLifecycleOwner) { r ->
            // show the current request in the summary header
            view.findViewById<ConnectionOverviewHeaderView>(R.id.connection_overview_summary_header)
                ?.setData(r)
        }

        // update current repository state in the summary header
        sortViewModel.repositoryStatus.observeNonNull(viewLifecycleOwner) { repositoryState ->
            summaryView.setData(
                repositoryState
            )
        }

        // load the push abo shown by this overview
        aboId?.let { aboId ->
            overviewViewModel.viewModelScope.launch {
                // Launched in the view model's scope, so loading continues even if the view goes
                // away; the result arrives through overviewViewModel.abo.
                overviewViewModel.getAbo(aboId)
            }
        }

        // show active message flags
        view.findViewById<OptionDescriptionView>(R.id.flag_description)?.let { flagView ->
            overviewViewModel.activeFlags.observe(viewLifecycleOwner) { active ->
                val possibleFlags = Collections.unmodifiableList(overviewViewModel.monitorFlagGroups)
                // Joins the labels of every flag group whose flags are all active. Example: groups
                // A{x} and B{x,y} with active {x} give "A"; with active {x,y} they give "A, B". A
                // group with an empty flag list always matches.
                val sb = StringBuilder()
                for (flagOption in possibleFlags) {
                    if (active.containsAll(flagOption.flags)) {
                        if (sb.isNotEmpty()) {
                            sb.append(", ")
                        }
                        sb.append(flagOption.label)
                    }
                }
                val flagText = sb.toString()
                // No matching group leaves an empty text, and the view is then hidden.
                flagView.visibility = if (flagText.isEmpty()) View.GONE else View.VISIBLE
                flagView.setDescriptionText(flagText)
            }
        }

        // show selected interval
        view.findViewById<TextView>(R.id.text_intervall)?.let { timeIntervalView ->
            overviewViewModel.abo.observe(
                viewLifecycleOwner,
                AddInfoObserver(timeIntervalView, this)
            )
        }
        view.findViewById<SwitchMaterial>(R.id.switch_push_pause_today)?.let { switch ->
            switch.visibility = if (aboId == null) View.GONE else View.VISIBLE
            // The observer keeps the switch in step with pausedState; a click passes the switch's
            // new checked state to pauseOrResumeToday in the fragment's lifecycleScope.
            overviewViewModel.pausedState.observe(viewLifecycleOwner, SwitchVisibilityObserver(switch))
            switch.setOnClickListener {
                lifecycleScope.launch {
                    pauseOrResumeToday(switch.isChecked)
                }
            }
        }

        // button for setting up a push interval
        view.findViewById<Button>(R.id.button_push_interval_setup)?.let {
            // The button is driven by intervalButtonLive only when push flag 2 is enabled, the
            // config key is true, the button is not hidden and no abo is shown; the click listener
            // below is set in every case.
            if (AppSettings.instance.isPushFlagEnabled(2) && AppSettings.instance
                    .getBoolean("PUSH_SHOW_INTERVAL_BUTTON_IN_OVERVIEW", false)
                && !hideAboButton && aboId == null
            ) {
                sortViewModel.intervalButtonLive.observe(
                    viewLifecycleOwner,
                    IntervalButtonObserver(it)
                )
            }
            it.setOnClickListener {
                // The interval abo is made from the shown connections; the view model answers
                // through subscriptionMessages (observed below).
                sortViewModel.subscribe()
            }
        }
// <editor-fold desc="events from ConnectionOverviewViewModel">
        sortViewModel.subscriptionMessages.observeEvent(viewLifecycleOwner) { it.handle(this) }
// </editor-fold>

// <editor-fold desc="connection groups">
        val groupIds = sortViewModel.groupIds

        // only show connection group layout if there is more than one group
        if (AppSettings.instance.connectionGroupMode == 2
            && groupIds.size > 1
        ) {
            // The group UI is built only when connectionGroupMode is 2 and there are at least two
            // group ids.
            val toggleManager = ConnectionGroupController(
                requireContext(),
                sortViewModel,
                viewLifecycleOwner
            )
            // observe the groups of the view model
            for (groupId in groupIds) {
                // Null ids in groupIds are skipped because observeGroup is called only with
                // non-null ids.
                if (groupId != null) {
                    toggleManager.observeGroup(groupId)
                }
            }
            // Used for the spacing decoration; the grid manager below reads columns again.
            val numColumns = toggleManager.columns
            val iconOverText =
                requireContext().resources.getBoolean(de.talnolor.android.R.bool.haf_connection_group_icon_over_text)
            val forceDividers =
                requireContext().resources.getBoolean(de.talnolor.android.R.bool.haf_connection_group_force_dividers)
            val sizeDecoration =
                requireContext().resources.getDimensionPixelSize(R.dimen.haf_divider_normal)
            // Spacing between items drops to 0 when icons sit over the text and dividers are not
            // forced; otherwise it equals the divider size. The outer spacing always uses the
            // divider size.
            val itemSpaceDecoration =
                if (iconOverText && !forceDividers) 0 else sizeDecoration

            view.findViewById<RecyclerView>(R.id.connection_group_toggle_layout)?.let {
                it.layoutManager =
                    GridLayoutManager(it.context, toggleManager.columns)
                it.adapter = toggleManager.getToggleAdapter()
                it.visibility = View.VISIBLE
                it.addItemDecoration(
                    RecyclerViewDecorations.GridSpacesItemDecoration(
                        numColumns,
                        itemSpaceDecoration,
                        sizeDecoration,
                        requireContext().isRtl()
                    )
                )
            }

            // tapping outside of the group list hides it
            val shim = view.findViewById<View>(R.id.opts_blackbg)
            // The shim is optional; without it, tapping outside does nothing.
            shim?.setOnClickListener { v: View? -> toggleManager.hide() }

            view.findViewById<RecyclerView>(R.id.connection_group_list_layout)?.apply {
                addItemDecoration(ListDividerDecoration(R.drawable.haf_divider, context))
                this.adapter = toggleManager.getExpandAdapter()
                // The toggle adapter's listener receives the expand list, the shim, this fragment
                // and the root view.
                toggleManager.getToggleAdapter().listener2 =
                    ListVisibilityController(
                        this,
                        shim,
                        this@ConnectionOverviewFragment,
                        view
                    )
            }
        }
// </editor-fold>
        val selectedGroupView = view.findViewById<TextView>(R.id.text_selected_connection_group)
        // Observed even when the group layout above was not built, so the adapter and label still
        // follow the selected group.
        sortViewModel.selectedGroup.observe(
            viewLifecycleOwner,
            GroupSelectionObserver(adapter, selectedGroupView, this)
        )

        // Sort controls appear only when OVERVIEW_SHOW_SORT_BUTTONS is true and there are at least
        // two sort modes.
        if (AppSettings.instance
                .getBoolean("OVERVIEW_SHOW_SORT_BUTTONS", false) && sortViewModel.config.sortModes.size > 1
        ) {
            val stub = view.findViewById<ViewStub>(R.id.stub_sort_options_layout)
            stub.visibility = View.GONE
            // An unknown config string makes valueOf throw; the error is logged and MENU is used
            // instead.
            val mode: MainConfig.OverviewSortLayoutMode = try {
                MainConfig.OverviewSortLayoutMode.valueOf(
                    MainConfig.instance.getString(
                        "OVERVIEW_SORT_LAYOUT_MODE",
                        "MENU"
                    )
                )
            } catch (ex: Exception) {
                Log.e("Config", "Illegal value for OVERVIEW_SORT_LAYOUT_MODE", ex)
                MainConfig.OverviewSortLayoutMode.MENU
            }
            // Buttons are used only in BUTTONS mode and when the mode count stays within the
            // maximum. With the default maximum of 3, four sort modes fall back to the dropdown.
            if (mode == MainConfig.OverviewSortLayoutMode.BUTTONS && sortViewModel.config.sortModes.size <= AppSettings.instance
                    .getInt("OVERVIEW_SORT_MAX_BUTTONS_COUNT", 3)
            ) {
                // The layout resource must be set before inflate, which replaces the stub with the
                // inflated layout.
                stub.layoutResource = de.talnolor.android.R.layout.haf_connection_sort_buttons_layout
                (stub.inflate() as ConnectionSortButtonsLayout).setViewModel(
                    sortViewModel, viewLifecycleOwner
                )
            } else {
                stub.layoutResource = de.talnolor.android.R.layout.haf_connection_sort_dropdown_layout
                (stub.inflate() as ConnectionSortDropdownLayout).setViewModel(
                    sortViewModel, viewLifecycleOwner
                )
            }
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.list_connection)
        // Safe-called, so a layout without this list gets no adapter.
        recyclerView?.adapter = adapter
        // The progress view is shown while isLoading is true.
        bindVisibility(view.findViewById(R.id.progress_planner_loading), sortViewModel.isLoading)
        sortViewModel.refreshEvents.observeEvent(viewLifecycleOwner) { refreshConnections() }
        val swipeRefresh = view.findViewById<BufferedSwipeRefreshLayout>(R.id.swipe_refresh)
        // A swipe starts the same refresh as the menu action, then calls refreshCountdown.
        swipeRefresh.setOnRefreshListener {
            refreshConnections()
            swipeRefresh.refreshCountdown()
        }
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefresh)
        sortViewModel.isLoading.observe(
            viewLifecycleOwner,
            LoadingStateObserver(swipeRefresh, recyclerView, this)
        )
        // Sets the pause switch from the current pausedState value, before any observer callback.
        updateAboButtons()

        // Searches only when the view model has no request yet, so a recreated view reuses the
        // existing results instead of searching again.
        if (sortViewModel.requestParams.value == null) {
            sortViewModel.search(requestParams, false)
        }

        // remember plain connection requests
        sortViewModel.requestParams.value?.let {
            // The request is stored only when it has no trip context, no external reference and
            // requestType 0, and only if requestParams already holds a value at this point.
            if (it.searchOnTripContext == null && it.externalReference == null && it.requestType == 0) {
                ConnectionRequestHolder.setConnectionRequest(it)
            }
        }
    }

    /**
     * called when switching the push ticket from "pause today" to "resume today" or the other way
     * round
     */
    suspend fun pauseOrResumeToday(checked: Boolean) {
        // The text is picked from the requested state: checked means pausing today, unchecked
        // means resuming.
        val message = requireContext()
            .getString(if (checked) R.string.haf_push_ov_pausetoday else R.string.haf_push_ov_resumetoday)
        coroutineScope {
            // The toast appears only on Success; any other result passes silently.
            if (overviewViewModel.pauseAboToday(checked) is PushChannelHelper.Result.Success) {
                UiUtils.showToast(context, message)
            }
        }

        // reload the abo to show its new state
        overviewViewModel.abo.value?.id?.let {
            // Reloads using the id of the currently loaded abo rather than aboId. Without a loaded
            // abo, nothing is reloaded.
            overviewViewModel.viewModelScope.launch {
                overviewViewModel.getAbo(it)
            }
        }
    }

    class OverviewArguments {
        companion object {
            /**
             * The keys match the lazy readers of the fragment; a null intervalPushAbo stores a
             * null id, which aboId then reads as null.
             */
            fun createArguments(
                requestParams: ConnectionRequest,
                isOffline: Boolean,
                hideHeader: Boolean,
                intervalPushAbo: IntervalPushAbo?,
                hideAboButton: Boolean,
                enableGroups: Boolean
            ): Bundle {
                return CollectionUtils.toBundle(
                    KeyValue("request_params", requestParams.serialize(0)),
                    KeyValue("offline", isOffline),
                    KeyValue("hide_header", hideHeader),
                    KeyValue("de.talnolor.arguments.overview.ABO_ID", intervalPushAbo?.id),
                    KeyValue("de.talnolor.arguments.overview.HIDE_ABO_BUTTON", hideAboButton),
                    KeyValue("de.talnolor.planner.overview.enable_groups", enableGroups)
                )
            }
        }
    }

    /** Set once the connection list adapter is made in onViewCreated. */
    var adapterAttached = false

    /** The refresh action is disabled while connections are loading. */
    fun loadingIndicator(loading: Boolean) {
        // Loading disables the action, and the end of loading enables it again.
        refreshAction?.setEnabled(!loading)
    }

    /**
     * Offers a shortcut on the launcher that opens the connections of the shown request
     * (HOMESCREEN_SHORTCUT).
     */
    fun createLauncherShortcut() {
        val context = requireContext()
        // Prefers the request currently held by the view model over the one from the arguments.
        val request = sortViewModel.requestParams.value ?: requestParams
        val intent = Intent(context, requireActivity().javaClass)
            .setAction(Intent.ACTION_VIEW)
            .putExtra("de.talnolor.android.requestdata", request.serialize(0))
        val label = request.getStartName() + " - " + request.target?.name
        // The id comes from the hash of the serialized request, so pinning an equal request again
        // gives the same id.
        val shortcut = ShortcutInfoCompat.Builder(context, "request-" + request.serialize(0).hashCode())
            .setShortLabel(label)
            .setIcon(IconCompat.createWithResource(context, de.talnolor.android.R.drawable.haf_action_connection))
            .setIntent(intent)
            .build()
        // No callback is passed, so the result of the pin request is not reported back.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
    }

    /**
     * Shows the push controls that fit the shown abo: the pause switch only for an abo, checked
     * while the abo is paused today.
     */
    fun updateAboButtons() {
        // Returns without effect when the fragment has no view.
        val root = view ?: return
        root.findViewById<SwitchMaterial>(R.id.switch_push_pause_today)?.let { switch ->
            switch.visibility = if (aboId == null) View.GONE else View.VISIBLE
            // Checked only when pausedState is exactly true; null or false leave it unchecked.
            switch.isChecked = overviewViewModel.pausedState.value == true
        }
    }

    /**
     * Trigger a full refresh of connection requests.
     */
    fun refreshConnections() {
        // The refresh goes through setSortType with DEFAULT and true, so every refresh resets the
        // sort type to DEFAULT.
        sortViewModel.setSortType(ConnectionSortType.DEFAULT, true)

        Webbug.trackEvent(
            "tripplanner-request-triggered",
            Webbug.KeyValue("type", "refresh")
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
