/*
 * Displays a connection overview: start and target names, a date/time button, earlier/later
 * buttons, swipe-to-refresh and a connection list, all fed from one ConnectionViewModel. The view
 * model's store comes from a lookup using the activity, this fragment and the key "kids". LiveData
 * values are attached to views through bindText, bindEnabled and bindVisibility. The connection
 * and error flows are collected only while the view is started. onViewCreated must run before
 * onResume, because it sets the date/time button that the tooltip code needs.
 */
package talnolor

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.talnolor.spf.R
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.extension.DateFormatType
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import talnolor.BaseFragment as BaseScreen

/**
 * A screen that shows the connection overview in the Kids App.
 */
public class KidsAppOverviewScreen : BaseScreen() {
    /**
     * The view model of the screen.
     */
    private val viewModel: ConnectionViewModel by ServiceLocator.createFragmentViewModel(
        this,
        ConnectionViewModel::class,
        { ViewModelScopes.viewModelStoreOwnerOf(requireActivity(), this, "kids").viewModelStore },
        { BundledAndroidViewModelFactory(requireActivity().application, arguments ?: Bundle()) }
    )

    /**
     * The adapter of the connection list.
     */
    private val adapter by lazy {
        // Created lazily on first use in onViewCreated, because requireContext only works once the
        // fragment is attached.
        ConnectionListAdapter(ConnectionViewProvider(1, requireContext())).apply {
            clickListener = SearchListener(12, this@KidsAppOverviewScreen)
        }
    }

    /**
     * The component that shows the currently shown date/time as a text.
     */
    private var dateTimeButton: Button? = null

    /**
     * Title and default menu actions are set at construction, before any view exists.
     */
    init {
        setTitle(R.string.haf_title_conn_overview)
        defaultMenuActions = true
    }

    /**
     * @return the view model of the screen
     */
    fun obtainViewModel(): ConnectionViewModel {
        return viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(de.talnolor.android.R.layout.haf_screen_kids_app_overview, container, false)
    }

    override fun onResume() {
        // Tooltips are registered only when a tooltip builder exists and the date/time button was
        // found. The first tooltip has no anchor view, and the second is anchored to the button.
        val tooltipManager = getTooltipBuilder()
        val button = dateTimeButton
        if (button != null && tooltipManager != null) {
            val screenStringKey = getString(de.talnolor.android.R.string.haf_tooltip_overview_screen_key)
            tooltipManager.addTooltip(0, 0, null, 1, screenStringKey, null)
            val buttonStringKey = getString(de.talnolor.android.R.string.haf_tooltip_overview_timepicker_key)
            tooltipManager.addTooltip(0, 1, button, 2, buttonStringKey, null)
        }

        super.onResume()
    }

    override fun onViewCreated(content: View, savedInstanceState: Bundle?) {
        super.onViewCreated(content, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.list_connection).adapter = adapter

        dateTimeButton = content.findViewById(R.id.button_datetime)
        val earlierButton: Button? = content.findViewById(R.id.button_earlier)
        val laterButton: Button? = content.findViewById(R.id.button_later)
        val connectionErrorText: TextView = content.findViewById(R.id.text_connection_error)
        val swipeRefresh: SwipeRefreshLayout = content.findViewById(R.id.swipe_refresh)

        swipeRefresh.setOnRefreshListener(SwipeRefreshListener(this, 1))
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefresh)

        val isLoading = obtainViewModel().loadingState
        // The value is cast to Boolean?, so both null and false hide the refresh spinner and only
        // true shows it.
        isLoading.observe(viewLifecycleOwner, IndicatorObserver(24) { swipeRefresh.isRefreshing = it as Boolean? == true })

        val quickAccessItems = obtainViewModel().quickAccessItems

        dateTimeButton?.let { button ->
            button.setOnClickListener(IndexedClickListener(11, this))

            val formatter = DepartureArrivalTextFormatter(requireContext())

            val dateTimeText =
                quickAccessItems.map { request ->
                    val context = formatter.context
                    // A null request or a null isDeparture is treated as a departure, so only an
                    // explicit false selects the arrival label.
                    val arrDep = if (request?.isDeparture != false) {
                        context.getString(R.string.haf_departure_short)
                    } else {
                        context.getString(R.string.haf_arrival_short)
                    }
                    val date = request?.requestTime
                    // With no request time, the text uses the "now" format with the now label
                    // instead of a formatted date and time.
                    val text = if (date != null) {
                        val niceDate = StringUtils.getNiceDate(context, date, false, DateFormatType.NORMAL)
                        val niceTime = StringUtils.getNiceTime(context, date)
                        context.getString(R.string.haf_datetime_arrdep_format, arrDep, niceDate, niceTime)
                    } else {
                        context.getString(R.string.haf_now_arrdep_format, arrDep, context.getString(R.string.haf_date_now))
                    }
                    // The formatted string may contain HTML markup, which fromHtml followed by
                    // toString reduces to plain text for the button.
                    Html.fromHtml(text).toString()
                }
            bindText(button, dateTimeText)

            // The button is enabled only when the loading value is exactly false, so an unknown
            // (null) loading state keeps it disabled.
            bindEnabled(button, isLoading.map { it == false })
        }

        // The flows are converted to LiveData, the same form quickAccessItems.map produces for the
        // bind helpers.
        val showResultsData = obtainViewModel().showResults.asLiveData()
        val hasNoErrorData = obtainViewModel().hasNoError.asLiveData()

        earlierButton?.let { button ->
            button.setOnClickListener(DispatchingClickListener(11, this))
            bindEnabled(button, showResultsData)
            bindVisibility(button, hasNoErrorData)
        }
        laterButton?.let { button ->
            button.setOnClickListener(SwitchingClickListener(11, this))
            bindEnabled(button, showResultsData)
            bindVisibility(button, hasNoErrorData)
        }

        val startText: TextView = content.findViewById(R.id.text_start)
        // A null request or a missing start name shows an empty string rather than null.
        val startName = quickAccessItems.map { request -> TalnolorTextUtils.nullToEmpty(request?.start?.name) }
        bindText(startText, startName)

        val targetText: TextView = content.findViewById(R.id.text_target)
        val targetName = quickAccessItems.map { request -> TalnolorTextUtils.nullToEmpty(request?.target?.name) }
        bindText(targetText, targetName)

        val connections = obtainViewModel().connections
        // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts it
        // on the next start. collectLatest also abandons unfinished handling of a state when a
        // newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                connections.collectLatest { state ->
                    val listAdapter = adapter
                    val result = state.connectionData
                    val oldItems = listAdapter.items
                    // A null connectionData produces an empty list, which clears the displayed
                    // connections.
                    val newItems = ArrayList<Any?>()
                    if (result != null) {
                        for (index in 0 until result.getConnectionCount()) {
                            newItems.add(result.getConnection(index))
                        }
                    }
                    listAdapter.items = newItems
                    // On the first delivery there is no old list to diff against, so the whole
                    // list is refreshed. Later states dispatch only the changes DiffUtil finds
                    // between the old and new lists.
                    if (oldItems == null) {
                        listAdapter.notifyDataSetChanged()
                    } else {
                        DiffUtil.calculateDiff(ConnectionListAdapter.DiffCallback(oldItems, newItems)).dispatchUpdatesTo(listAdapter)
                    }
                }
            }
        }

        val errorMessages = obtainViewModel().errorMessages
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A non-null message is shown as a toast and also placed in the error text. A null
                // message is still passed on to setTextAndVisibility.
                errorMessages.collectLatest { message ->
                    if (message != null) {
                        UiUtils.showToast(requireContext(), message)
                    }
                    ViewUtils.setTextAndVisibility(connectionErrorText, message)
                }
            }
        }
    }

    public companion object {
        public const val DEFAULT_INDEX: Int = 0
    }
}
