package talnolor

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.spf.R
import de.talnolor.utils.StringUtils
import de.talnolor.utils.getLocation
import java.util.Calendar

/**
 * The tariff search: start, destination and date of a [TariffSearchFilter], and a button that
 * resolves them and opens the tariff list ([LocationResolveRunnable] with a
 * [TariffScreenCallback]). Fields the filter hides are left out. The destination row and the now
 * button are handled by [TariffSearchClickListener]; the destination picked in the location search
 * comes back under "tariffSearchInput". With [autoSearch] enabled the search runs once by itself
 * when the screen is shown and the filter allows it.
 */
class TariffSearchScreen : BaseFragment() {

    /** Whether the search starts by itself when the screen is first shown. */
    class AutoSearch {
        private var enabled = false

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        fun isEnabled(): Boolean = enabled
    }

    val autoSearch = AutoSearch()

    private var filter = TariffSearchFilter(null)

    /** The parameters being edited, started from the filter's parameters. */
    var viewModel = TariffSearchParams(filter.searchParams)
        private set

    private var autoSearchDone = false

    init {
        setTitle(R.string.haf_nav_title_tariffsearch)
    }

    fun setRequest(filter: TariffSearchFilter) {
        this.filter = filter
        viewModel = TariffSearchParams(filter.searchParams)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentResultManager.registerListener("tariffSearchInput", this) { result, _ ->
            if (!result.getBoolean("LocationSearch.Canceled")) {
                viewModel.targetLocation.value = result.getLocation("LocationSearch.ResultLocation")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = context.resources.getDimensionPixelSize(R.dimen.haf_tariff_group_screen_padding)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        if (!filter.sHide) {
            val originView = addRow(content, R.string.haf_tariff_search_origin)
            viewModel.origin.observe(viewLifecycleOwner) { location ->
                originView.text = location?.name ?: context.getString(R.string.haf_tariff_search_no_location)
            }
        }
        if (!filter.zHide) {
            val destinationView = addRow(content, R.string.haf_tariff_search_destination)
            viewModel.destination.observe(viewLifecycleOwner) { location ->
                destinationView.text = location?.name ?: context.getString(R.string.haf_tariff_search_no_location)
            }
            destinationView.setOnClickListener(TariffSearchClickListener(this, 0))
        }
        if (!filter.dateHide) {
            val dateView = addRow(content, R.string.haf_tariff_search_date)
            viewModel.requestTime.observe(viewLifecycleOwner) { time ->
                dateView.text = if (time == null) context.getString(R.string.haf_tariff_search_now)
                else StringUtils.getNiceDate(context, time)
            }
            dateView.setOnClickListener { pickDate() }
            val nowButton = Button(context)
            nowButton.setText(R.string.haf_now)
            nowButton.setOnClickListener(TariffSearchClickListener(this, 1))
            content.addView(nowButton)
        }
        val searchButton = Button(context)
        searchButton.setText(R.string.haf_tariff_search_start)
        searchButton.setOnClickListener { search() }
        content.addView(searchButton)
        return ScrollView(context).apply { addView(content) }
    }

    override fun onResume() {
        super.onResume()
        if (autoSearch.isEnabled() && !autoSearchDone && filter.canSearch) {
            autoSearchDone = true
            search()
        }
    }

    private fun addRow(content: LinearLayout, labelRes: Int): TextView {
        val label = TextView(content.context)
        label.setText(labelRes)
        content.addView(label)
        val value = TextView(content.context)
        content.addView(value)
        return value
    }

    private fun pickDate() {
        val time = viewModel.requestTime.value ?: TalnolorDateTime()
        // TalnolorDateTime months run 1 to 12, the picker's 0 to 11.
        DatePickerDialog(
            requireContext(),
            { _, year, month, day ->
                val chosen = TalnolorDateTime(time)
                chosen.setField(Calendar.YEAR, year)
                chosen.setField(Calendar.MONTH, month + 1)
                chosen.setField(Calendar.DAY_OF_MONTH, day)
                viewModel.requestTime.value = chosen
            },
            time.getField(Calendar.YEAR),
            time.getField(Calendar.MONTH) - 1,
            time.getField(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /** Resolves the parameters off the main thread; the callback opens the tariff list or shows the error. */
    private fun search() {
        Thread(
            LocationResolveRunnable(
                viewModel, filter,
                TariffScreenCallback(requireContext(), NavigationUtils.getNavigation(this), false, this)
            )
        ).start()
    }
}
