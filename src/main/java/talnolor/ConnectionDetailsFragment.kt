/*
 * Shows details for one connection, picked by an index in the fragment arguments. The start and
 * target names come from the view model's quick-access items. A flow of detail blocks drives the
 * journey list, the start button's visibility, error toasts, pull-to-refresh and an optional map
 * action. The flow is collected only while the view is at least STARTED. collectLatest cancels
 * handling of a block as soon as a newer one arrives.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.spf.R
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import talnolor.BaseFragment as ActionFragment

class ConnectionDetailsFragment : ActionFragment() {

    /**
     * The view model comes from ServiceLocator. Its store comes from ViewModelScopes under the key
     * "kids", and its factory is the activity's default.
     */
    private val viewModel: ConnectionViewModel by ServiceLocator.createFragmentViewModel(
        this@ConnectionDetailsFragment,
        ConnectionViewModel::class,
        { ViewModelScopes.viewModelStoreOwnerOf(requireActivity(), this@ConnectionDetailsFragment, "kids").viewModelStore },
        { requireActivity().defaultViewModelProviderFactory })

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttached = true
        title = getString(R.string.haf_title_conn_details)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.haf_screen_kids_app_details, container, false)
        // The shared layout's date/time button is hidden on this screen.
        view.findViewById<View>(R.id.button_datetime).visibility = View.GONE
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt yields 0 when the argument is absent, so index 0 is then requested.
        val conIndex = requireArguments().getInt("ARG_CONNECTION_INDEX")
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefreshLayout)
        val startButton = view.findViewById<View>(R.id.fab_start_navigation)
        startButton.setOnClickListener {
            val navigate = KidsNavigateScreen()
            // The navigation screen gets this fragment's own arguments, so it sees the same
            // connection index.
            navigate.arguments = requireArguments()
            NavigationUtils.getNavigation(this@ConnectionDetailsFragment).showView(navigate, null, 7)
        }
        val quickAccessRequestLiveData = viewModel.quickAccessItems
        bindText(view.findViewById<TextView>(R.id.text_start),
            quickAccessRequestLiveData.map {
                TalnolorTextUtils.nullToEmpty(
                    it?.start?.name
                )
            })
        bindText(view.findViewById<TextView>(R.id.text_target),
            quickAccessRequestLiveData.map {
                TalnolorTextUtils.nullToEmpty(
                    it?.target?.name
                )
            })
        val connectionFlow =
            viewModel.connectionDetailsBlock(conIndex)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                connectionFlow.collectLatest {
                    // The listener is set again on each emission, so a pull refreshes the most
                    // recently received block. The spinner stays on while refresh suspends.
                    swipeRefreshLayout.setOnRefreshListener {
                        viewLifecycleOwner.lifecycleScope.launch {
                            swipeRefreshLayout.isRefreshing = true
                            it.refresh(it)
                            swipeRefreshLayout.isRefreshing = false
                        }
                    }
                    // The start button is hidden when the connection's problem state is CANCEL.
                    ViewUtils.setVisible(
                        startButton,
                        it.connection.problemState != TalnolorDataTypes.ProblemState.CANCEL
                    )
                    // Each emission builds a new adapter from that block's connection.
                    view.findViewById<RecyclerView>(R.id.list_connection).adapter =
                        KidsJourneyAdapter(requireContext(), it.connection)
                    // A toast appears for every emitted block that carries an error message,
                    // including after collection restarts.
                    it.errorMessage?.let { errorMessage ->
                        UiUtils.showToast(context, errorMessage)
                    }
                    // Initialize map action, if enabled
                    if (AppSettings.instance
                            .getBoolean("KIDSAPP_MAP_ENABLED", false)
                    ) {
                        // This runs only when the KIDSAPP_MAP_ENABLED setting is true; it defaults
                        // to false. The action opens the mobility map for the connection captured
                        // at this emission.
                        addSimpleMenuAction(
                            R.string.haf_action_kids_mobility_map,
                            R.drawable.haf_action_mobility_map,
                            0
                        ) {
                            val navigation = NavigationUtils.getNavigation(this@ConnectionDetailsFragment)
                            SerializationUtils.openMobilityMap(navigation, this@ConnectionDetailsFragment, it.connection)
                        }
                    }
                }
            }
        }
    }
}
