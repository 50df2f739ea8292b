package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import de.talnolor.data.Journey
import de.talnolor.spf.R
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeEvent

class TrainSearchOverviewFragment : BaseFragment() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    private val viewModel: MatchingJourneyViewModel by activityViewModels()
    /**
     * Lazy because requireContext() fails before the fragment is attached.
     */
    private val adapter by lazy { TrainSearchAdapter(requireContext()) }

    init {
        setTitle(R.string.haf_nav_title_trainsearch)
        hasOwnTitle = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_train_search_overview, container, false)

        view.findViewById<ListView>(R.id.list_train_search_result).apply {

            adapter = this@TrainSearchOverviewFragment.adapter
            onItemClickListener = JourneyItemClickListener()
        }

        // A null loading value counts as not loading.
        viewModel.loading.observe(viewLifecycleOwner) {
            adapter.statusView.setProgressMode(it == true)
        }

        // getOrThrow rethrows a failed result so the catch can show a formatted error instead of
        // items.
        viewModel.result.observe(viewLifecycleOwner) { result ->

            try {
                adapter.items = result.getOrThrow()
            } catch (ex: Exception) {
                // show an error
                adapter.items = emptyList()
                adapter.statusView.setText(ErrorMessageFormatter.formatErrorForOutput(requireContext(), ex))
            }
        }

        viewModel.selection.observeEvent(viewLifecycleOwner) { journey ->
            openJourneyDetails(journey, false)
        }

        // A finished search opens its first journey with the pager state reset, unlike a user
        // selection; the cast yields null when that row is not a journey, for example when the
        // list is empty.
        viewModel.done.observeEvent(viewLifecycleOwner) {
            val journey: Journey? = adapter.getItem(DEFAULT_POSITION) as? Journey

            if (journey != null) {
                openJourneyDetails(journey, true)
            }
        }

        BindingUtils.bindVisibleOrGone(view.findViewById<View>(R.id.text_offline), viewLifecycleOwner, viewModel.offline)

        // parameter handling
        val request = RequestParams.deserialize(TrainSearchRequest::class.java, requireArguments().getString("request_params"))

        if (request != null) {

            viewModel.init(request, requireArguments().getBoolean("offline"))
            view.findViewById<TextView>(R.id.header_trainsearch_overview).text = requireContext().getString(
                R.string.haf_trainsearch_overview_header,
                request.getTrainName()
            )
        }

        return view
    }

    /**
     * Opens the details screen of a journey.
     *
     * @param journey the journey to show
     * @param reset   true - the pager state is reset, false - otherwise
     */
    fun openJourneyDetails(journey: Journey, reset: Boolean) {

        val manager = NavigationUtils.getNavigation(this)

        // Resetting first takes the pager back to its first screen, under the details screen.
        if (reset) {
            manager.reset()
        }

        val detailsView: JourneyDetailsScreen = JourneyDetailsScreen.newInstance(journey, null)

        manager.showViewAt(detailsView, 7)
    }

    inner class JourneyItemClickListener : AdapterView.OnItemClickListener {

        /**
         * Items that are not journeys, such as status rows, are ignored.
         */
        override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            val journey: Journey? = adapter.getItem(position) as? Journey

            if (journey != null) {
                openJourneyDetails(journey, false)
            }
        }
    }
}
