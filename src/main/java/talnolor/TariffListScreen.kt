/*
 * Shows a list of tariffs in a fragment. At attach time it builds a loader, a header adapter and a
 * view model from whichever argument is present: a connection, a location, an info box or search
 * parameters. When the loader publishes filter info, it inflates the filter rows. New results or
 * new filter info create a fresh list adapter, and a filter choice writes into the shared filter
 * state and rebuilds the current adapter's items. onAttach must run before onCreateView, because
 * the view code reads the lateinit loader, header adapter and view model set there.
 */
package talnolor

import talnolor.AppConfig as SettingsStore
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.JsonParser

import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.tariff.TariffActionBinder
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.tariff.filters.config.TariffFilter
import de.talnolor.tariff.filters.config.TariffFilterAppearance
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ExpandableHeaderView
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.getLocation

import java.util.Locale

import kotlinx.serialization.json.Json
import androidx.activity.OnBackPressedCallback as BackPressedCallbackBase

/**
 * Acts as the TariffFilterListener handed to FilteredFilterConfig, so selection and switch
 * controls report choices back through onFilterChanged.
 */
class TariffListScreen : BaseScreenFragment(), TariffFilterListener {

    /**
     * Assigned only inside the arguments branch of onAttach, like tariffLoader and
     * tariffScreenViewModel. Every later use relies on that branch having run.
     */
    private lateinit var headerAdapter: TariffHeaderAdapter
    private lateinit var tariffLoader: TariffLoader
    lateinit var tariffScreenViewModel : TariffScreenViewModel

    /**
     * Read once at construction from MainConfig. onCreateView uses it only to pick the simple or
     * default tariff theme.
     */
    private val simpleMode: Boolean = MainConfig.instance.getTariffLayoutMode() === MainConfig.TariffLayoutMode.SIMPLE

    /**
     * Created disabled and enabled in onAttach only when EXTRA_MODAL is true. While enabled, Back
     * finishes the whole activity instead of going back inside it.
     */
    private val backPressCallback: BackPressedCallbackBase = object : BackPressedCallbackBase(false) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    /**
     * Created lazily the first time refreshActionVisible emits true. It is kept afterwards so the
     * same instance can be removed and added again.
     */
    private var refreshMenuAction: RefreshMenuAction? = null

    private var headerView: ExpandableHeaderView? = null
    private var filterContainer: ViewGroup? = null
    private var progressBar: ProgressBar? = null
    private var tariffList: RecyclerView? = null
    private var tariffAdapter: TariffListAdapter? = null
    private var upperMessageList: CustomListView? = null
    /**
     * Latest filter info from the loader, null until its first emission. onFilterChanged mutates
     * the tariffFilterState it holds.
     */
    private var tariffData: TariffFilterInfo? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var tariffVariantSelection: LinearLayout? = null
    private var variantSpinner: Spinner? = null

    init {
        setTitle(de.talnolor.spf.R.string.haf_nav_title_tariff)
        defaultMenuActions = true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The argument kinds are tried in a fixed order: connection, location, info box, then
        // search parameters. If a connection and a location are both present, only the connection
        // is used. With none of them present the screen throws.
        arguments?.let { arguments ->
            val connectionString = arguments.getString("de.talnolor.tariff.TariffListScreen.EXTRA_CONNECTION")
            val location = arguments.getLocation("de.talnolor.tariff.TariffListScreen.EXTRA_LOCATION")
            // A JsonParcel carries its payload in one of three forms. The first two already hold
            // an object and are only cast. The bundle form holds JSON text, which is decoded with
            // kotlinx serialization, and a null json yields a null info box.
            val infoBox = arguments.getParcelable<JsonParcel>("de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX")?.let { parcel ->
                when (val content = parcel.content) {
                    is JsonParcel.Payload.FromGsonable -> content.data as TariffInfoBox?
                    is JsonParcel.Payload.FromSerializableX<*> -> content.data as TariffInfoBox?
                    is JsonParcel.Payload.FromBundle -> content.json?.let {
                        Json.decodeFromString(TariffInfoBox.serializer(), it)
                    }
                }
            }
            val searchParams = arguments.getParcelable<TalnolorTariffRequestParams>("de.talnolor.tariff.TariffListScreen.EXTRA_TRF_SEARCH_PARAMS")
            val modal = arguments.getBoolean("de.talnolor.tariff.TariffListScreen.EXTRA_MODAL")
            backPressCallback.isEnabled = modal
            if (connectionString != null) {
                // The request parameters must parse to a ConnectionRequest, otherwise the cast
                // throws.
                val connectionParams = RequestParams.parse(arguments.getString("de.talnolor.tariff.TariffListScreen.EXTRA_REQ_PARAMS")) as ConnectionRequest
                // Gson's asJsonObject throws if the connection string's top-level JSON value is
                // not an object.
                val jsonObject = JsonParser().parse(connectionString).asJsonObject
                val requestModel = ConnectionInfo(jsonObject)
                tariffLoader = TariffLoaderImpl(this, requireContext(), provideTalnolorViewNavigation(), requestModel)
                headerAdapter = TariffConnectionsDecoder(requestModel, connectionParams)
                tariffScreenViewModel = TariffScreenRequestViewModel(tariffLoader)
            } else if (location != null) {
                // The non-null assertion throws if the location carries no tariff.
                tariffLoader = TalnolorViewModel(requireContext(), provideTalnolorViewNavigation(), location.tariff!!)
                headerAdapter = TariffLocationHeader(requireContext(), location)
                tariffScreenViewModel = TariffScreenLocationViewModel(tariffLoader)
            } else if (infoBox != null) {
                // Decoded the same way as the info box. It reaches the holder only when the
                // TARIFFSCREEN_SWIPABLE_BOXES setting is true, and that setting defaults to false.
                val infoBoxGrp = arguments.getParcelable<JsonParcel>("de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX_GRP_DEF")?.let { parcel ->
                    when (val content = parcel.content) {
                        is JsonParcel.Payload.FromGsonable -> content.data as TariffDetailsData?
                        is JsonParcel.Payload.FromSerializableX<*> -> content.data as TariffDetailsData?
                        is JsonParcel.Payload.FromBundle -> content.json?.let {
                            Json.decodeFromString(TariffDetailsData.serializer(), it)
                        }
                    }
                }
                val infoBoxHolder = TariffInfoBoxHolder(infoBox,
                    if (SettingsStore.instance.getBoolean("TARIFFSCREEN_SWIPABLE_BOXES", false)) infoBoxGrp else null
                )
                // Loader and view model use the holder's selectedInfoBox, not the raw argument.
                // The holder itself also serves as the header adapter.
                val infoBoxLoader = TariffLoaderInfoBox(requireContext(), infoBoxHolder.selectedInfoBox)
                tariffLoader = infoBoxLoader
                tariffScreenViewModel = TariffScreenInfoBoxViewModel(infoBoxLoader, infoBoxHolder.selectedInfoBox)
                headerAdapter = infoBoxHolder
            } else if (searchParams != null) {
                headerAdapter = HeaderVisibilityController()
                val searchLoader = TariffLoaderSearch(
                    requireActivity(), this, provideTalnolorViewNavigation(), searchParams, modal
                )
                tariffLoader = searchLoader
                tariffScreenViewModel = TariffScreenSearchViewModel(searchLoader)
            } else {
                throw IllegalArgumentException("Insufficient screen parameters provided")
            }
        }

        // Registered with the fragment as lifecycle owner, so the dispatcher consults the callback
        // only while the fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
        // Observed with the fragment, not its view, as owner, so one observer lives across view
        // recreations. LiveData delivers only while the fragment is started, which is after
        // onCreateView has set filterContainer. A null emission throws at the assertion.
        tariffLoader.tariffInfo.observe(this) { data: TariffFilterInfo? ->
            tariffData = data!!
            // Becomes true only when at least one non-empty filter row is inflated, and the filter
            // header is shown only then.
            var hasFilters = false

            // With no tariff result yet, filter building and the header visibility update are
            // skipped, but the list is still rebuilt below.
            tariffScreenViewModel.tariffResult.value?.let { primaryProvider ->
                val visibleFilters: FilteredFilterConfig =
                    FilteredFilterConfig(primaryProvider.tariffGroups, data.config, data.tariffFilterState, this)

                val groups = primaryProvider.tariffGroups
                // filters are only built when the first group has offers
                if (groups.isNotEmpty() && groups[0].tariffDefinitions.isNotEmpty() && groups[0].tariffDefinitions[0].filterValues.isNotEmpty()) {
                    filterContainer!!.let { container ->
                        container.removeAllViews()
                        val inflater = LayoutInflater.from(container.context)
                        // Each non-empty row in the config becomes one inflated row view holding
                        // its filters in order.
                        for (filterRow in data.config.filters) {
                            if (filterRow.isEmpty()) continue
                            hasFilters = true
                            val rowView = inflater.inflate(R.layout.haf_tariff_filter_row, container, false) as ViewGroup
                            for (filter in filterRow) {
                                // Appearances other than SELECTION and SWITCH add nothing to the
                                // row.
                                when (filter.appearance) {
                                    TariffFilterAppearance.SELECTION -> {
                                        val selectionView: View =
                                            inflater.inflate(R.layout.haf_tariff_filter_selection, rowView, false)
                                        rowView.addView(selectionView)
                                        val labelView = selectionView.findViewById<TextView>(de.talnolor.spf.R.id.text_tariff_filter_label)
                                        labelView.text = TalnolorScreenHelper.getFilterLabel(labelView.context, filter)
                                        val options =
                                            TalnolorScreenHelper.getFilterOptionLabels(inflater.context, filter)
                                        val valueView = selectionView.findViewById<TextView>(de.talnolor.spf.R.id.text_tariff_filter_value)
                                        // The label list is indexed by the currently selected
                                        // option, so the value text starts out showing the stored
                                        // selection.
                                        valueView.text = options[visibleFilters.filterSelection.getSelectedIndex(filter)]
                                        // The listener gets the value view and labels, so it can
                                        // update the shown text after a new choice.
                                        selectionView.setOnClickListener(TariffFilterClickListener(visibleFilters, filter, valueView, options))
                                    }

                                    TariffFilterAppearance.SWITCH -> {
                                        val radioGroup = inflater.inflate(R.layout.haf_tariff_filter_switch, rowView, false) as RadioGroup
                                        rowView.addView(radioGroup)
                                        // A switch maps exactly two options onto the two radio
                                        // buttons in SWITCH_OPTION_IDS. Any other count throws.
                                        if (filter.options.size != 2) {
                                            throw IllegalArgumentException("filter ${filter.category} has an invalid number of options for appearance SWITCH")
                                        }
                                        val switchOptions =
                                            TalnolorScreenHelper.getFilterOptionLabels(inflater.context, filter)

                                        for (i in 0 until 2) {
                                            val button = radioGroup.findViewById<RadioButton>(FilteredFilterConfig.SWITCH_OPTION_IDS[i])
                                            button.text = switchOptions[i]
                                            // The description string resource is looked up by a
                                            // name built from category and option, lowercased in
                                            // the default locale. For example, category "Class"
                                            // with option "First" gives
                                            // haf_tariff_filter_option_desc_class_first.
                                            button.contentDescription = TalnolorTextUtils.getResourceStringByName(
                                                button.context,
                                                String.format(
                                                    "haf_tariff_filter_option_desc_%s_%s",
                                                    filter.category,
                                                    filter.options[i]
                                                ).lowercase(Locale.getDefault()),
                                                -1
                                            )
                                        }
                                        // The button is checked before the listener is attached,
                                        // so setting the initial state does not report a filter
                                        // change.
                                        radioGroup.check(FilteredFilterConfig.SWITCH_OPTION_IDS[visibleFilters.filterSelection.getSelectedIndex(filter)])
                                        radioGroup.setOnCheckedChangeListener(FilterSwitchChangeListener(visibleFilters, filter))
                                    }

                                    else -> {}
                                }
                            }
                            container.addView(rowView)
                        }
                    }
                }

                ViewUtils.setVisible(headerView, hasFilters)
            }

            // Runs on every filter info emission, even when there is no tariff result.
            updateTariffList()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Applied with force to the hosting context's theme before inflation, so the layout
        // resolves attributes from the chosen tariff style.
        requireContext().theme.applyStyle(
            if (simpleMode) R.style.HaConTheme_SimpleTariff else R.style.HaConTheme_DefaultTariff, true
        )

        val rootView = inflater.inflate(R.layout.haf_screen_tariff_list, container, false) as ViewGroup
        tariffList = rootView.findViewById(de.talnolor.spf.R.id.list_tariff_view)
        progressBar = rootView.findViewById(de.talnolor.spf.R.id.progress_load_tariffs)
        filterContainer = rootView.findViewById(de.talnolor.spf.R.id.container_tariff_filters)
        upperMessageList = rootView.findViewById(de.talnolor.spf.R.id.rt_upper_message_list)
        swipeRefresh = rootView.findViewById(de.talnolor.spf.R.id.swipe_refresh)
        tariffVariantSelection = rootView.findViewById(de.talnolor.spf.R.id.tariff_variant_selection)
        variantSpinner = rootView.findViewById(de.talnolor.spf.R.id.spinner_selected_tariff_variant)

        headerView = rootView.findViewById(de.talnolor.spf.R.id.header_tariff_filters)
        // The expandable filter header gets two state listeners: one built with the tariff list
        // and one that sends tracking events.
        headerView?.let {
            it.stateListeners.add(ExpandableHeaderView.ScrollToTopListener(tariffList))
        }

        headerView?.let {
            it.stateListeners.add(FilterHeaderTrackingListener())
        }
        // Lets the header adapter from onAttach fill the header stub. What appears there depends
        // on which argument kind was used.
        headerAdapter.attachStub(rootView.findViewById<ViewStub>(R.id.header_container))

        // Bound to the view lifecycle, so this observer ends with the view. Each new result
        // replaces the list adapter through updateTariffList.
        tariffScreenViewModel.tariffResult.observe(
            viewLifecycleOwner
        ) {
            updateTariffList()
        }
        bindVisibility(progressBar, tariffScreenViewModel.progressVisible)
        bindVisibility(tariffList, tariffScreenViewModel.listVisible)
        bindVisibility(tariffVariantSelection, tariffScreenViewModel.variantSelectionVisible)
        bindEnabled(swipeRefresh, tariffScreenViewModel.refreshEnabled)
        // The non-null assertion throws if the view model emits a null refreshing state.
        tariffScreenViewModel.refreshing.observe(viewLifecycleOwner) { refreshing: Boolean? ->
            swipeRefresh?.isRefreshing = refreshing!!
        }
        // Pull to refresh reruns the same loader that onAttach chose.
        swipeRefresh?.setOnRefreshListener { tariffLoader.load() }
        variantSpinner?.onItemSelectedListener = VariantSelectionListener(tariffScreenViewModel)

        // A load starts each time the view is created, after the observers above are in place.
        tariffLoader.load()

        // On true, the single action is created if needed and added. On false it is removed, but
        // the instance is kept for a later true.
        tariffScreenViewModel.refreshActionVisible.observe(viewLifecycleOwner) {
            val hasAction = refreshMenuAction != null
            if (it == true) {
                if (!hasAction) {
                    refreshMenuAction = RefreshMenuAction(0) {
                        tariffLoader.load()
                    }
                }
                addMenuAction(refreshMenuAction!!)
            } else if (hasAction) {
                removeMenuAction(refreshMenuAction!!)
            }
        }

        // The message becomes the adapter's no-results text and the items are rebuilt. It is also
        // shown as a toast when the adapter asks for that and the message is non-empty. Nothing
        // happens before an adapter exists.
        tariffScreenViewModel.message.observe(viewLifecycleOwner) { message: String? ->
            tariffAdapter?.apply {
                this.noResultsText = message
                buildItems()
            }
            if (tariffAdapter?.messageAsToast == true && message != null && message.isNotEmpty()) {
                UiUtils.showToast(
                    requireContext(),
                    message
                )
            }
        }

        // The spinner is filled only when at least one variant has no tariffContext, and it
        // preselects the first such variant. For variants A(ctx), B(null), C(ctx), selectedIndex
        // becomes 1. Otherwise the spinner keeps its previous contents.
        tariffScreenViewModel.variants.observe(viewLifecycleOwner) { variants: List<TariffVariant>? ->
            val hasUnselectable = variants?.any { it.tariffContext == null } ?: false
            if (hasUnselectable && variants != null) {
                var selectedIndex = -1
                for (i in variants.indices) {
                    if (variants[i].tariffContext == null) {
                        selectedIndex = i
                        break
                    }
                }
                variantSpinner?.adapter = ArrayAdapter(
                    requireContext(), android.R.layout.simple_spinner_dropdown_item, variants
                )
                variantSpinner?.setSelection(selectedIndex)
            }
        }
        bindVisibility(variantSpinner, tariffScreenViewModel.variantSpinnerVisible)

        // The variant error text's visibility follows the view model, like the other bound views.
        bindVisibility(rootView.findViewById<View>(R.id.text_variant_selection_error), tariffScreenViewModel.variantErrorVisible)

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The screen view is tracked on every resume, not only on first display.
        Webbug.trackScreen(requireActivity(), "tariff-overview")
    }

    /**
     * Stores the chosen option value under the filter's category and, for persistent filters, also
     * in the option store when one exists. If no filter info has arrived yet, the state is not
     * touched, but the event is still tracked and the items are still rebuilt.
     */
    override fun onFilterChanged(filter: TariffFilter, optionIndex: Int) {
        tariffData?.tariffFilterState?.let { filterState ->
            val value = filter.options[optionIndex]
            filterState.selectedOptions[filter.category] = value
            if (filter.isPersistent) {
                filterState.optionStore?.putString(filter.category, value)
            }
        }
        Webbug.trackEvent("tarifffilter-selected", Webbug.KeyValue("type", filter.category.lowercase(Locale.getDefault())))
        // Rebuilds items of the existing adapter instead of creating a new one.
        tariffAdapter?.buildItems()
    }

    /**
     * Rebuilds both adapters from the view model's current result. It is called from the filter
     * info observer and the result observer, so each call discards the previous list adapter.
     */
    fun updateTariffList() {
        val primaryProvider = tariffScreenViewModel.tariffResult.value
        val messages = MessageMappingRegistry.getInstance(context)
        upperMessageList?.let {
            it.setAdapter(MessageAdapter(context, messages.getContainer("TariffDetailsHeader"), primaryProvider))
            it.setOnItemClickListener(ExpandedListItemClickListener(context))
            // The upper message list is hidden when the header message container yields no entries
            // for the current result.
            it.visibility = if (it.adapter.getCount() > 0) View.VISIBLE else View.GONE
        }

        // The filter state is passed only when the filter info reports a valid filter, otherwise
        // null. The list mode comes from TARIFFSCREEN_TARIFF_LIST_MODE and defaults to GROUPED.
        tariffAdapter = TariffListAdapter(
            context,
            primaryProvider,
            true,
            tariffData?.takeIf { it.hasValidFilter }?.tariffFilterState,
            TariffActionBinder(requireActivity(), provideTalnolorViewNavigation()),
            MainConfig.instance.getTariffListMode(
                "TARIFFSCREEN_TARIFF_LIST_MODE",
                MainConfig.TariffListMode.GROUPED
            )
        )
        tariffList?.adapter = tariffAdapter
    }

    /**
     * A nested class with no reference to the fragment. It works only through the view model's
     * variants and loader.
     */
    class VariantSelectionListener(private val tariffScreenViewModel: TariffScreenViewModel) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val variants: List<TariffVariant>? = tariffScreenViewModel.variants.value
            // choosing the variant without id does not reload the tariffs
            val isInitialSelection = variants != null && position == variants.indexOfFirst { it.tariffContext == null }

            if (!isInitialSelection) {
                val identifier = tariffScreenViewModel.variants.value?.get(position)?.tariffContext
                val variantRequest = tariffScreenViewModel.tariffLoader
                // Only search loaders reload, and only when the chosen context differs from the
                // current one. For example, with current context x, choosing a variant with
                // context y stores y and loads, while choosing x again does nothing.
                if (variantRequest is TariffLoaderSearch && variantRequest.requestParams.tariffContext != identifier) {
                    variantRequest.requestParams.tariffContext =
                        tariffScreenViewModel.variants.value?.get(position)?.tariffContext
                    tariffScreenViewModel.tariffLoader.load()
                }
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    /**
     * Sends one tracking event per expand or collapse of the filter header, with the new state as
     * its value.
     */
    class FilterHeaderTrackingListener : ExpandableHeaderView.StateListener {
        override fun onExpanded() {
            Webbug.trackEvent("tarifffilter-expand-pressed", Webbug.KeyValue("state", "expanded"))
        }

        override fun onCollapsed() {
            Webbug.trackEvent("tarifffilter-expand-pressed", Webbug.KeyValue("state", "collapsed"))
        }
    }
}
